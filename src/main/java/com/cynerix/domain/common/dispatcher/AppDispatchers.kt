/*
 * Groups the IO, main and background computation dispatchers; the class is open and every
 * constructor argument has a default, so callers or subclasses may supply others.
 */
package com.cynerix.domain.common.dispatcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

open class AppDispatchers(
    val io: CoroutineDispatcher = Dispatchers.IO,
    val main: CoroutineDispatcher = Dispatchers.Main,
    val computation: CoroutineDispatcher = Dispatchers.Default
)
