package com.cynerix.local.datasource

/**
 * Writes block's result back under the same key, e.g. { it + 1 } increments.
 */
fun SimpleDataSource.updateLong(key: String, block: (Long) -> Long) {
    putLong(key, block(getLong(key)))
}
