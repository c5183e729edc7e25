/*
 * The two web schemes, once with the :// separator and once bare.
 */
package com.cynerix.network.common

val httpUrlStart = listOf("http://", "https://")
val httpUrlSchemes = listOf("http", "https")
