/*
 * Holds at most one in-memory value, overwritten by put and nulled by clear.
 */
package com.cynerix.local.cache

class Cache<T> {
    private var value: T? = null

    fun put(item: T) {
        value = item
    }
    
    fun get(): T? {
        return value
    }
    
    fun clear() {
        value = null
    }
}
