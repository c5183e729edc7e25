package com.cynerix.data.logger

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

    inline fun print(level: LogLevel, throwable: Throwable? = null, message: () -> String) {
        // The prod flavor drops every message before the lambda runs, whatever the level.
        if (isProductionApp()) return
        // The lambda is only evaluated when the level passes, so skipped logs build no string.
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
        // Fallback when Koin is not started or has no LogRepository; it discards everything.
        private val Null = object : Logger({ LogLevel.Error }) {
            override fun print(level: LogLevel, throwable: Throwable?, message: String) = Unit
        }

        operator fun invoke(tag: String): Logger {
            return GlobalContext.getOrNull()
                ?.scopeRegistry?.rootScope?.getOrNull<LogRepository>()
                ?.createLogger(tag)
                ?: Null
        }

        fun isProductionApp() =
            BuildConfig.FLAVOR == "prod"
    }
}
