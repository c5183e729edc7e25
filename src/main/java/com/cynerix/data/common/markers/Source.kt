/*
 * The root memberless marker that both LocalSource and NetworkSource extend.
 */
package com.cynerix.data.common.markers

interface Source
