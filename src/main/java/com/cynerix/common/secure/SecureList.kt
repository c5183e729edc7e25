package com.cynerix.common.secure

/**
 * A list whose toString reveals only emptiness, so logs and string templates never print the
 * content, like SecureString. Reading it works as with any List.
 */
class SecureList<T>(val value: List<T>) : List<T> by value {

    override fun hashCode(): Int = value.hashCode()

    override fun equals(other: Any?): Boolean {
        return (other is SecureList<*>) && other.value == value
    }

    override fun toString(): String {
        return if (value.isEmpty()) "EMPTY_LIST" else "VALID_LIST"
    }
}

/**
 * Builds a new SecureList from this list on every read.
 */
val <T> List<T>.secure: SecureList<T>
    get() = SecureList(this)
