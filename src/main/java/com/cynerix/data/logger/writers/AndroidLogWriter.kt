package com.cynerix.data.logger.writers

import android.util.Log
import com.cynerix.data.logger.LogLevel

/**
 * Writes each entry to logcat under its tag, at the Android priority of its level.
 */
class AndroidLogWriter : Function3<LogLevel, String, String, Unit> {
    override operator fun invoke(level: LogLevel, tag: String, message: String) {
        Log.println(level.androidLogLevel, tag, message)
    }
}
