/*
 * Builds tagged loggers that join a message with an optional stack trace and pass it to each
 * registered writer; loggers read the shared writer list on every print, so later registrations
 * reach existing loggers.
 */
package com.cynerix.data.logger

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

internal class LogRepositoryImpl(
    vararg writers: (level: LogLevel, tag: String, message: String) -> Unit,
) : LogRepository {

    /**
     * CopyOnWriteArrayList lets registerWriter run while another thread iterates in print; each
     * iteration sees a snapshot.
     */
    internal val writers = CopyOnWriteArrayList(writers.toList())

    override val logLevel: LogLevel = LogLevel.Debug

    override fun createLogger(tag: String): Logger {
        return object : Logger(this@LogRepositoryImpl::logLevel) {
            override fun print(level: LogLevel, throwable: Throwable?, message: String) {
                val result = buildString {
                    append(message)
                    if (throwable != null) {
                        // An empty message with a throwable yields just the stack trace.
                        if (isNotEmpty()) append('\n')
                        append(Log.getStackTraceString(throwable))
                    }
                }
                writers.forEach { writer ->
                    writer(level, tag, result)
                }
            }
        }
    }

    override fun registerWriter(
        writer: (level: LogLevel, tag: String, message: String) -> Unit,
    ) {
        writers.add(writer)
    }
}
