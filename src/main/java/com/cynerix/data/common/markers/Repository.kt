/*
 * An empty marker interface. Unlike the others, it does not extend Source.
 */
package com.cynerix.data.common.markers

interface Repository
