package com.cynerix.local.datasource

import kotlinx.coroutines.flow.Flow

/**
 * Key-value store for small settings. A key never stored reads as the default: null for strings,
 * false, 0 or 0L otherwise. The track functions emit the current value first, then every change.
 */
interface SimpleDataSource {
    fun getString(key: String): String?
    fun putString(key: String, value: String)
    fun trackString(key: String): Flow<String?>

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean
    fun putBoolean(key: String, value: Boolean)

    fun getInt(key: String, defaultValue: Int = 0): Int
    fun putInt(key: String, value: Int)

    fun getLong(key: String): Long
    fun putLong(key: String, value: Long)
    fun trackLong(key: String): Flow<Long>

    fun removeKeys(vararg keys: String)
}

/**
 * Writes block's result back under the same key, e.g. { it + 1 } increments.
 */
fun SimpleDataSource.updateLong(key: String, block: (Long) -> Long) {
    putLong(key, block(getLong(key)))
}
