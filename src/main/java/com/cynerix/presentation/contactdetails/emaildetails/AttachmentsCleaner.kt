/*
 * Deletes a directory and everything beneath it on the IO dispatcher, suspending the caller until
 * the deletion has finished.
 */
package com.cynerix.presentation.contactdetails.emaildetails

import com.cynerix.domain.common.dispatcher.AppDispatchers
import java.io.File
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class AttachmentsCleaner(private val directory: String, private val appDispatchers: AppDispatchers) {
    suspend fun cleanup() {
        // coroutineScope waits for its launched child, so cleanup returns only after
        // deleteRecursively completes; its boolean result is ignored.
        coroutineScope {
            launch(appDispatchers.io) {
                val file = File(directory)
                file.deleteRecursively()
            }
        }
    }
}
