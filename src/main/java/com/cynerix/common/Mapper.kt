/*
 * Two-way conversion contract; any direction not overridden throws a RuntimeException when called.
 */
package com.cynerix.common

interface Mapper<T, V> {

    fun mapFrom(input: T): V {

        throw RuntimeException("Need to implement method before use")
    }

    fun mapTo(input: V): T {

        throw RuntimeException("Need to implement method before use")
    }
}
