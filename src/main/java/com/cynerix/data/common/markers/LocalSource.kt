/*
 * Marks a Source as local. It declares no members of its own.
 */
package com.cynerix.data.common.markers

interface LocalSource : Source
