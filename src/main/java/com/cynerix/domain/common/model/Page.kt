/*
 * A list of items paired with a nullable next-page token.
 */
package com.cynerix.domain.common.model

data class Page<T>(
    val data: List<T>,
    val nextPageToken: String?
)
