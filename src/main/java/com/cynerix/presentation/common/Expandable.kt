/*
 * Pairs any payload with an expanded or collapsed flag.
 */
package com.cynerix.presentation.common

data class Expandable<T>(
    val isExpanded: Boolean,
    val data: T,
)
