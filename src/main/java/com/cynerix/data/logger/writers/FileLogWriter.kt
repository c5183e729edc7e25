/*
 * Stores log records as text lines in per-day files under the app's files directory, and can
 * bundle those files into one zip report. Callers hand records to an unbounded channel, and a
 * single coroutine on the IO dispatcher takes them in order and calls storeRecord. storeRecord
 * opens a file through openWriter, then prunes old files through rotateLogs, whenever the current
 * time leaves the open file's day range or the open file reached the size limit. generateReport
 * runs on the caller's thread and flushes the shared writer before it reads the folder.
 */
package com.cynerix.data.logger.writers

import android.content.Context
import android.util.LongSparseArray
import com.cynerix.data.logger.LogLevel
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.common.dispatcher.AppDispatchers
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlin.ranges.LongRange

/**
 * Implements a three-argument function of level, tag and message, so an instance can be passed
 * wherever such a logging callback is expected.
 */
class FileLogWriter(
    scope: AppCoroutineScope,
    dispatchers: AppDispatchers,
    context: Context,
) : Function3<LogLevel, String, String, Unit> {
    companion object {
        /**
         * Both formatters are used only from the consumer coroutine, which handles one record at a
         * time, so these SimpleDateFormat instances are not used concurrently.
         */
        private val logRecordTimeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.UK)

        /**
         * Gives the day part of file names such as "<day>-0.log"; putting the year first makes
         * names sort by date.
         */
        private val logFileTemplate = SimpleDateFormat("yyyy-MM-dd", Locale.UK)
        /**
         * rotateLogs keeps at most this many files, and the file just opened is among them.
         */
        private const val logFileMaxCount = 9
        /**
         * 2 shl 20 is 2 × 1,048,576, which is 2,097,152.
         */
        private const val logFileMaxSize = 2 shl 20 // 2 MiB
        private val logFileMaxDuration = TimeUnit.DAYS.toMillis(30) // 30 days
    }

    /**
     * An unlimited buffer means callers never block or lose records. The single consumer below is
     * the only code that changes the writer state; generateReport only flushes the current writer.
     */
    private val channel = Channel<LogRecord>(Channel.UNLIMITED)

    init {
        scope.launch(dispatchers.io) {
            for (record in channel) {
                // A record that cannot be stored is dropped, and the records after it are still stored.
                try {
                    storeRecord(record)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override operator fun invoke(level: LogLevel, tag: String, message: String) {
        // The record's timestamp defaults to the moment of this call, so a line shows when it was
        // logged even if it is written later.
        channel.offer(LogRecord(level = level, tag = tag, message = message))
    }

    private data class LogRecord(
        val timestamp: Long = System.currentTimeMillis(),
        val level: LogLevel,
        val tag: String,
        val message: String
    )

    private val logsFolder = File(context.filesDir, "logs")
    private val reportFile = File(context.filesDir, "report.zip")

    fun generateReport(): File? {
        /**
         * Buffered lines are flushed so the report includes recent records. A writer that was closed
         * at the size limit has nothing left to flush and refuses the call.
         */
        if (::currentWriter.isInitialized) {
            runCatching { currentWriter.flush() }
        }
        /**
         * Only regular files are zipped, and a failed listing returns null just as an empty folder
         * does.
         */
        val files = logsFolder.listFiles { f -> f.isFile } ?: return null

        if (files.isEmpty()) return null

        runCatching {
            if (reportFile.exists()) {
                reportFile.delete()
            }
        }
        reportFile.outputStream()
            .buffered()
            .use { fileOutputStream ->
                ZipOutputStream(fileOutputStream).use { outputStream ->
                    for (file in files.sorted()) {
                        // A file that fails to copy is reported and the next one is still added;
                        // File compares by path, so "-10.log" sorts before "-2.log".
                        try {
                            outputStream.putNextEntry(ZipEntry(file.name))
                            file.inputStream().use { it.copyTo(outputStream) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

        return reportFile
    }

    private var currentFile: File? = null
    /**
     * Volatile because generateReport reads this field on the caller's thread while the consumer
     * replaces it.
     */
    @Volatile
    private lateinit var currentWriter: BufferedWriter
    /**
     * Counts the characters of the formatted lines and starts from the existing file length when a
     * file is reopened.
     */
    private var currentFileSize = 0L
    /**
     * Local-day interval of the open file, with an inclusive start and an exclusive end; EMPTY
     * makes the next storeRecord call openWriter.
     */
    private var currentFileTimeRange: LongRange = LongRange.EMPTY

    private fun storeRecord(record: LogRecord) {
        val now = System.currentTimeMillis()
        // Uses the time of storing, not the record's timestamp, to decide when the day has
        // changed.
        if (now !in currentFileTimeRange) {
            openWriter(now)
            rotateLogs()
        }
        val string =
            "${logRecordTimeFormat.format(record.timestamp)} -> [${record.level.letter}] ${record.tag}: ${record.message}"

        currentFileSize += string.length
        currentWriter.appendLine(string)

        if (currentFileSize >= logFileMaxSize) {
            // The next record then reopens, and openWriter passes over indexes whose file has
            // grown past the limit, so a full "-0.log" leads to "-1.log".
            currentFileTimeRange = LongRange.EMPTY
            runCatching { currentWriter.close() }
        }
    }

    private fun openWriter(time: Long) {
        if (::currentWriter.isInitialized) {
            runCatching { currentWriter.close() }
        }
        Calendar.getInstance().let { calendar ->
            calendar.timeInMillis = time
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val month = calendar.get(Calendar.MONTH)
            val year = calendar.get(Calendar.YEAR)
            // Clearing drops the time of day, so set gives local midnight; 14:30 on a day yields a
            // range from that day's 00:00 up to the next day's 00:00.
            calendar.clear()
            calendar.set(year, month, day)
            currentFileTimeRange = calendar.timeInMillis..<run {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                calendar.timeInMillis
            }
        }

        runCatching { logsFolder.mkdirs() }

        // Takes the first index whose path is free, is not a regular file, or holds at most
        // logFileMaxSize bytes, and appends to it so its earlier lines are kept.
        for (i in 0..<Int.MAX_VALUE) {
            try {
                val file = File(logsFolder, "${logFileTemplate.format(time)}-$i.log")
                if (!file.exists() || !file.isFile || file.length() <= logFileMaxSize) {
                    currentFile = file
                    currentFileSize = file.length()
                    currentWriter = FileOutputStream(file, true)
                        .writer(Charsets.UTF_8)
                        .buffered()
                    break
                }
            } catch (e: Exception) {
                // A file that cannot be opened here, such as on full storage, leaves the next
                // indexes no better off.
                e.printStackTrace()
                break
            }
        }
    }

    private fun rotateLogs() {
        val filesByLastModified =
            logsFolder.listFiles()
                ?.filter { it.isFile }
                ?.let {
                    // LongSparseArray keeps its keys sorted ascending, so index 0 is the least
                    // recently modified file; files with equal times share one key, and only the
                    // last one put stays.
                    LongSparseArray<File>().apply {
                        for (file in it) {
                            put(file.lastModified(), file)
                        }
                    }
                }
                ?: return

        // The first loop deletes files older than 30 days, and the second trims the rest to the
        // newest nine, so twelve recent files lose their three oldest.
        val cutoff = System.currentTimeMillis() - logFileMaxDuration
        while (filesByLastModified.size() != 0
            && filesByLastModified.keyAt(0) < cutoff
        ) {
            runCatching { filesByLastModified.valueAt(0).delete() }
            filesByLastModified.removeAt(0)
        }

        while (filesByLastModified.size() > logFileMaxCount) {
            runCatching { filesByLastModified.valueAt(0).delete() }
            filesByLastModified.removeAt(0)
        }
    }
}
