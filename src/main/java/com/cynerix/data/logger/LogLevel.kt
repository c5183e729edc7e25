package com.cynerix.data.logger

import android.util.Log

/**
 * Thresholds compare by declaration order, so moving an entry changes which levels a Logger lets
 * through.
 */
enum class LogLevel(val letter: Char, val androidLogLevel: Int) {
    /**
     * Most verbose log; for debug output.
     */
    Debug(letter = 'D', androidLogLevel = Log.DEBUG),

    /**
     * Warnings; for reporting with no immediate effect.
     */
    Warning(letter = 'W', androidLogLevel = Log.WARN),

    /**
     * Info logs; mostly for debugging some non-blocking behaviour.
     */
    Info(letter = 'I', androidLogLevel = Log.INFO),

    /**
     * Normal logs; for reporting errors.
     */
    Error(letter = 'E', androidLogLevel = Log.ERROR),
    ;
}
