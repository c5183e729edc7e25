/*
 * Defines the logging entry point: a minimum level, per-tag loggers and pluggable output writers.
 */
package com.cynerix.data.logger

interface LogRepository {

    val logLevel: LogLevel

    fun createLogger(tag: String): Logger

    fun registerWriter(
        writer: (level: LogLevel, tag: String, message: String) -> Unit,
    )
}
