/*
 * Wraps a level check and a lazily built message around an abstract print that subclasses
 * implement. The inline helpers d, w, i and e, their long-name aliases and the String forms all
 * funnel into the inline print, which returns early in the production flavor and otherwise
 * compares the level against logLevel before evaluating the message lambda. Companion invoke looks
 * up LogRepository from the global Koin context and falls back to a logger that discards output.
 */
package com.cynerix.data.logger

import com.cynerix.common.PROD_FLAVOR
import com.cynerix.data.BuildConfig
import org.koin.core.context.GlobalContext

abstract class Logger(
    val logLevel: () -> LogLevel,
) {

    inline fun d(throwable: Throwable? = null, message: () -> String) {
        print(level = LogLevel.Debug, throwable, message)
    }

    inline fun w(throwable: Throwable? = null, message: () -> String) {
        print(level = LogLevel.Warning, throwable, message)
    }

    inline fun i(throwable: Throwable? = null, message: () -> String) {
        print(level = LogLevel.Info, throwable, message)
    }

    inline fun e(throwable: Throwable? = null, message: () -> String) {
        print(level = LogLevel.Error, throwable, message)
    }

    inline fun debug(throwable: Throwable? = null, message: () -> String) = d(throwable, message)

    inline fun info(throwable: Throwable? = null, message: () -> String) = i(throwable, message)

    inline fun warn(throwable: Throwable? = null, message: () -> String) = w(throwable, message)

    inline fun error(throwable: Throwable? = null, message: () -> String) = e(throwable, message)

    /**
     * Forms taking a ready-made message, which is built even when the level is filtered out.
     */
    fun d(message: String) = d { message }

    fun w(message: String) = w { message }

    fun warning(message: String) = w { message }

    fun e(message: String, throwable: Throwable? = null) = e(throwable) { message }

    fun e(throwable: Throwable?, message: String) = e(throwable) { message }

    fun error(throwable: Throwable?, message: String) = e(throwable) { message }

    inline fun print(level: LogLevel, throwable: Throwable? = null, message: () -> String) {
        // In the production flavor the message lambda is never run, so its cost and side effects
        // vanish.
        if (isProductionApp()) return
        // Comparison uses declaration order Debug, Warning, Info, Error; with a Debug threshold
        // every level passes, while the Null logger's Error threshold passes only Error.
        if (level >= logLevel()) {
            print(level, throwable, message = message())
        }
    }

    abstract fun print(
        level: LogLevel,
        throwable: Throwable? = null,
        message: String,
    )

    companion object {
        private val Null = object : Logger({ LogLevel.Error }) {
            override fun print(level: LogLevel, throwable: Throwable?, message: String) = Unit
        }

        operator fun invoke(tag: String): Logger {
            // Returns Null when Koin has not been started or holds no LogRepository.
            return GlobalContext.getOrNull()
                ?.getOrNull<LogRepository>()
                ?.createLogger(tag)
                ?: Null
        }

        fun isProductionApp() =
            BuildConfig.FLAVOR == PROD_FLAVOR
    }
}
