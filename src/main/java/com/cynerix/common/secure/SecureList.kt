package com.cynerix.common.secure

/**
 * Builds a new SecureList from this list on every read.
 */
val <T> List<T>.secure: SecureList<T>
    get() = SecureList(this)
