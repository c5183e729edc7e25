/*
 * Serves a read-only content provider that answers one URI, the session path, with the cursor from
 * the shared-data DAO's isSessionActive query. onCreate fetches the DAO and must run before query.
 * Unmatched URIs raise IllegalArgumentException, and insert, delete and update always throw
 * UnsupportedOperationException.
 */
package com.cynerix.local.onetalk

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import com.cynerix.local.SidecarDatabase

class SharedDataContentProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // Without a context onCreate returns false and sharedData stays uninitialized, so a later
        // query would throw UninitializedPropertyAccessException.
        sharedData =
            context?.let { SidecarDatabase.getInstance(it).sharedDataDao() } ?: return false

        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return when (uriMatcher.match(uri)) {
            SESSION_CODE -> sharedData.isSessionActive()
            else
            -> throw IllegalArgumentException("Unsupported uri: $uri")
        }
    }

    override fun getType(uri: Uri): String? = when (uriMatcher.match(uri)) {
        // The type is a single-item cursor type built from the provider authority.
        SESSION_CODE -> "vnd.android.cursor.item/vnd.$PROVIDER_NAME.is_session_active"
        else -> throw IllegalArgumentException("Unsupported uri: $uri")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("class do not support insert")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("class do not support delete")
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        throw UnsupportedOperationException("class do not support update")
    }

    private lateinit var sharedData: SharedDataDao

    /**
     * The matcher is built at construction, before onCreate; only authority plus "session" maps to
     * SESSION_CODE, and everything else gets NO_MATCH.
     */
    private val uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)
        .apply { addURI(PROVIDER_NAME, SESSION_PATH, SESSION_CODE) }

    companion object {
        private const val PROVIDER_NAME = "com.verizon.sideview.sharedDataProvider"
        private const val SESSION_CODE = 1
        private const val SESSION_PATH = "session"
        /**
         * Clients use this URI; its authority and path are the ones the matcher recognizes.
         */
        val SESSION_DATA_URI: Uri =
            Uri.parse("content://${PROVIDER_NAME}/${SESSION_PATH}")
    }
}
