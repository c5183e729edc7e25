/*
 * Stores a downloaded response body on disk keyed by T, and returns file paths or null.
 */
package com.cynerix.local.file

import okhttp3.ResponseBody

interface FileHandler<T> {

    fun write(
        body: ResponseBody,
        fileInfo: T,
    ): String?

    fun get(
        fileInfo: T,
    ): String?

    fun getFilePath(
        fileInfo: T,
    ): String
}
