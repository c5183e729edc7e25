/*
 * Hands an email attachment to the system DownloadManager, which fetches the attachment URL with
 * the session token sent as an authorization header. The file is saved under the public Downloads
 * directory using the attachment's name, and a notification is shown while it runs and after it
 * completes.
 */
package com.cynerix.presentation.contactdetails.emaildetails

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat
import com.cynerix.R
import com.cynerix.common.HEADER_AUTHORIZATION
import com.cynerix.common.bearerToken
import com.cynerix.domain.contact.email.EmailAttachment
import com.cynerix.domain.user.SessionSource
import java.io.File

class EmailAttachmentDownloader(
    private val context: Context,
    private val sessionSource: SessionSource
) {
    /**
     * The !! throws when this class is constructed if the platform returns no DownloadManager.
     */
    private val downloadManager: DownloadManager =
        ContextCompat.getSystemService(context, DownloadManager::class.java)!!

    fun download(attachment: EmailAttachment) {
        val destination: String =
            Environment.DIRECTORY_DOWNLOADS
        val destinationFile = File(destination)
        if (!destinationFile.exists()) destinationFile.mkdirs()
        val request = DownloadManager.Request(Uri.parse(attachment.url))
            .setTitle(attachment.name)
            .setDescription(context.getString(R.string.email_details_download))
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .addRequestHeader(HEADER_AUTHORIZATION, bearerToken(sessionSource.token ?: ""))
            .setDestinationInExternalPublicDir(destination, attachment.name)
        // The returned download id is not kept, so this class cannot later query or cancel the
        // download.
        downloadManager.enqueue(request)
    }
}
