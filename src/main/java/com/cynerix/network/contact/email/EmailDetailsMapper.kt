/*
 * Turns a RemoteEmailDetails into a domain EmailDetails. It first collects the quoted cid
 * references found in the body content. It then maps the attachments, marking each one whose cid
 * the body references, and gives each a download URL built from the provider's base URL. Missing
 * recipient and attachment lists become empty lists, and a missing sender name becomes an empty
 * string.
 */
package com.cynerix.network.contact.email

import android.util.Log
import com.cynerix.common.Mapper
import com.cynerix.common.secure.secure
import com.cynerix.domain.contact.email.EmailAttachment
import com.cynerix.domain.contact.email.EmailBody
import com.cynerix.domain.contact.email.EmailDetails
import com.cynerix.domain.contact.email.EmailRecipient
import com.cynerix.network.common.url.AppUrlProvider
import java.util.regex.Matcher
import java.util.regex.Pattern

private const val AUTH_USER_ORIGIN = "?authuser"
private const val AUTH_USER_CORRECTED = "authuser"

class EmailDetailsMapper(
    private val appUrlProvider: AppUrlProvider
) : Mapper<RemoteEmailDetails, EmailDetails> {

  override fun mapFrom(input: RemoteEmailDetails): EmailDetails {
    with(input) {
      // Every "?authuser" is replaced with "authuser", so a link ending in ?authuser=1 ends in
      // authuser=1.
      val correctedMobWebLink = mobWebLink?.replace(AUTH_USER_ORIGIN, AUTH_USER_CORRECTED)
      // The cids must be computed before mapAttachments, which uses them to set each attachment's
      // inline flag.
      val cids = getCids(body?.content)
      return EmailDetails(
          attachments = mapAttachments(attachments, id, cids),
          body = mapBody(body),
          hasAttachments = hasAttachments,
          id = id,
          isDraft = isDraft,
          receivedDate = receivedDate,
          senderEmail = senderEmail,
          senderName = senderName ?: "",
          sentDate = sentDate,
          service = service,
          title = title,
          toRecipients = toRecipients?.map {
            EmailRecipient(it.emailAddress.address, it.emailAddress.name)
          } ?: emptyList(),
          ccRecipients = ccRecipients?.map {
            EmailRecipient(it.emailAddress.address, it.emailAddress.name)
          } ?: emptyList(),
          webLink = webLink,
          mobWebLink = correctedMobWebLink
      )
    }
  }

  private fun mapAttachments(
      remoteAttachments: List<RemoteEmailAttachment>?,
      emailId: String,
      cids: List<String>
  ): List<EmailAttachment> {
    if (remoteAttachments == null) {
      return emptyList()
    }
    val result = ArrayList<EmailAttachment>()
    for (remote in remoteAttachments) {
      // A null cid is never in the list, since only non-null substrings are added, so it yields
      // false and is then stored as an empty string.
      val cidPresent = cids.contains(remote.cid)
      val attachment = EmailAttachment(
          remote.id,
          remote.name,
          createUrl(remote, emailId),
          emailId.secure,
          remote.size,
          cidPresent,
          remote.cid ?: ""
      )
      result.add(attachment)
    }
    return result
  }

  /**
   * emailId and the attachment id are inserted as given, without any escaping.
   */
  private fun createUrl(attachment: RemoteEmailAttachment, emailId: String): String {
    return appUrlProvider.baseUrl() +
        "/cemanager/api/v1/ce/emails/$emailId/attachments/${attachment.id}"
  }

  private fun mapBody(remoteBody: RemoteBody?): EmailBody? {
    return if (remoteBody == null) {
      null
    } else {
      EmailBody(remoteBody.content, remoteBody.contentType)
    }
  }

  private fun getCids(body: String?): List<String> {
    if (body == null) {
      return emptyList()
    }

    // Only the length is logged, keeping the body content out of the log.
    Log.d(EmailDetailsMapper::class.java.simpleName, "Received body content length : ${body.length}")
    val cids: MutableList<String> = ArrayList()
    // The lazy quantifier stops at the first closing quote, and case-insensitive matching also
    // accepts "CID:".
    val p: Pattern = Pattern.compile("\"cid:(.*?)\"", Pattern.CASE_INSENSITIVE)
    val m: Matcher = p.matcher(body)
    while (m.find()) {

      // offset applied due to match of the CID (e.g. cid:asdsfsedf#)
      val currentCid = body.substring(m.start(0) + 5, m.end(0) - 1)
      Log.d(EmailDetailsMapper::class.java.simpleName, "Found cid : $currentCid")
      cids.add(currentCid)
    }

    return cids
  }
}
