/*
 * A memberless marker that refines Source, parallel to LocalSource.
 */
package com.cynerix.data.common.markers

interface NetworkSource : Source
