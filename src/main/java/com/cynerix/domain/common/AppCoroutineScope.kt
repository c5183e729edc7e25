/*
 * Main-thread coroutine scope whose SupervisorJob stops one failing child from cancelling the
 * others.
 */
package com.cynerix.domain.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class AppCoroutineScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Main)
