/*
 * Stores strings, booleans, ints and longs in one private SharedPreferences file, and track turns
 * changes to a single key into a Flow. Writes use apply, so they return before the file is written
 * to disk, while reads already see the new value.
 */
package com.cynerix.local.datasource

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * SimpleDataSource kept in one private SharedPreferences file.
 */
class SharedPreferencesDataSource(context: Context) : SimpleDataSource {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun getString(key: String): String? = preferences.getString(key, null)

    override fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    override fun trackString(key: String): Flow<String?> = track(key) { getString(key) }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    override fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    override fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    override fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    /**
     * A missing key reads as 0, so trackLong cannot tell an absent key from a stored 0.
     */
    override fun getLong(key: String): Long = preferences.getLong(key, 0L)

    override fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    override fun trackLong(key: String): Flow<Long> = track(key) { getLong(key) }

    override fun removeKeys(vararg keys: String) {
        // All removals share one editor and are committed by a single apply.
        preferences.edit().apply { keys.forEach { remove(it) } }.apply()
    }

    /**
     * The listener is held by the flow while it is collected, since SharedPreferences keeps
     * listeners only weakly. A null key means the whole file was cleared.
     */
    private fun <T> track(key: String, read: () -> T): Flow<T> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
            if (changedKey == null || changedKey == key) trySend(read())
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        // The current value is sent first, so a new collector gets it without waiting for a
        // change. distinctUntilChanged then drops repeats, such as a rewrite of the same value.
        trySend(read())
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }.conflate().distinctUntilChanged()

    private companion object {
        const val PREFERENCES_NAME = "simple_data_source"
    }
}
