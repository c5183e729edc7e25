/*
 * Saves email attachments from an HTTP response body to disk under writeDir, in one subdirectory
 * per email id, and finds them again later. write streams the body in 4 KB chunks to the path
 * built by getFilePath and returns that path, or logs the error and returns null. get returns the
 * path only when the file already exists. getFilePath throws IOException for an id or name segment
 * that is ".", ".." or contains a separator, and both callers catch it and return null.
 */
package com.cynerix.local.file

import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.contact.email.EmailAttachment
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import okhttp3.ResponseBody

class EmailAttachmentsFileHandler(
    private val writeDir: String,
) : FileHandler<EmailAttachment> {

    private val log = Logger("EmailAttachmentsFileHandler")

    override fun write(body: ResponseBody, fileInfo: EmailAttachment): String? {
        // Failures while closing the streams are reported the same way as write failures
        return try {
            val file = File(getFilePath(fileInfo))

            // Missing parent directories are created first, and the result of mkdirs is not
            // checked. If they cannot be made, opening the output stream throws an IOException
            // instead.
            if (file.parentFile?.exists() == false) {
                file.parentFile?.mkdirs()
            }

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                val fileReader = ByteArray(4096)
                // This can be -1 when the length is unknown, but it only appears in the progress
                // log.
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0

                inputStream = body.byteStream()
                outputStream = file.outputStream()

                while (true) {
                    val read = inputStream.read(fileReader)

                    if (read == -1) {
                        break
                    }

                    outputStream.write(fileReader, 0, read)

                    fileSizeDownloaded += read.toLong()
                    log.d("file download: $fileSizeDownloaded of $fileSize")
                }

                outputStream.flush()

                file.toString()

            } catch (e: IOException) {
                log.e(e, message = "write: failed")
                outputStream?.close()
                file.delete()
                null
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            log.e(e, message = "write: failed")
            null
        }
    }

    override fun get(fileInfo: EmailAttachment): String? {
        val file = try {
            File(getFilePath(fileInfo))
        } catch (e: IOException) {
            log.e(e, message = "get: failed")
            return null
        }

        return if (file.exists()) {
            file.toString()
        } else {
            null
        }
    }

    override fun getFilePath(
        fileInfo: EmailAttachment,
    ) = "$writeDir${File.separator}${requirePathSegment("${fileInfo.emailId.value}")}${File.separator}${requirePathSegment("${fileInfo.name}")}"

    /**
     * For example, "report.pdf" is returned unchanged, while "a/b.pdf" or ".." throws.
     */
    private fun requirePathSegment(segment: String): String {
        if (segment == "." || segment == ".." || segment.contains('/') || segment.contains(File.separatorChar)) {
            throw IOException("Invalid path segment: $segment")
        }
        return segment
    }
}
