/*
 * Reads update availability from a content provider rather than the Play Store, returning true
 * only when the first row's hasUpdate column holds a nonzero int.
 */
package com.cynerix.presentation.update

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri

class SimulatorUpdateChecker(private val context: Context) : UpdateChecker {
    companion object {
        private const val UPDATE_PROVIDER_URI =
            "content://com.fakeonetalk.updateProvider"
        private const val COLUMN_HAS_UPDATE = "hasUpdate"
    }

    override suspend fun isUpdateAvailable(): Boolean {
        var hasUpdate = false
        var cursor: Cursor? = null

        try {
            val cr: ContentResolver = context.contentResolver
            val uri = Uri.parse(UPDATE_PROVIDER_URI)

            cursor = cr.query(uri, null, null, null, null)

            // A null cursor or an empty result leaves hasUpdate false.
            if (cursor != null && cursor.moveToFirst()) {
                val hasUpdateIndex = cursor.getColumnIndex(COLUMN_HAS_UPDATE)

                if (cursor.getInt(hasUpdateIndex) != 0)
                    hasUpdate = true
            }
        } catch (e: Throwable) {
            // any failure is treated as no update available
        } finally {
            // Runs whether the query succeeds, returns no row or throws, so the cursor is always
            // released.
            cursor?.close()
        }

        return hasUpdate
    }
}
