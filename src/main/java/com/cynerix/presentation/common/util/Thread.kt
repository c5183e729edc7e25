/*
 * Throws IllegalThreadStateException unless called on the main looper's thread.
 */
package com.cynerix.presentation.common.util

import android.os.Looper

fun ensureMainThread() {
    if (Looper.myLooper() != Looper.getMainLooper())
        throw IllegalThreadStateException("View can be accessed only on the main thread.")
}
