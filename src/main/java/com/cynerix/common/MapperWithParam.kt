/*
 * Like Mapper, but each conversion also takes a parameter; directions not overridden throw.
 */
package com.cynerix.common

interface MapperWithParam<T, V, P> {

    fun mapFrom(input: T, param: P): V {

        throw RuntimeException("Need to implement method before use")
    }

    fun mapTo(input: V, param: P): T {

        throw RuntimeException("Need to implement method before use")
    }

}
