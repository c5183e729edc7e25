/*
 * Loads an email's details as a flow from the contact repository and rewrites each emitted HTML
 * body so inline "cid:" images point at local attachment files. getFlow maps every result through
 * replaceCidWithFilePath, which finds img tags with the precompiled pattern and asks the file
 * handler for the matching attachment's path.
 */
package com.cynerix.domain.contact.email

import android.net.Uri
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.common.usecase.data.DataUseCase
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.local.file.FileHandler
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetEmailDetailsUseCase(
    appDispatchers: AppDispatchers,
    private val repository: ContactRepository,
    private val fileHandler: FileHandler<EmailAttachment>,
) : DataUseCase<GetEmailDetailsUseCase.Params, EmailDetails>(appDispatchers) {

    // Matches the opening of an <img> tag whose src points to an inline "cid:" attachment
    private val inlineAttachmentPattern = Pattern.compile("<img[^>]*src=\"cid:([^\"^']*)\"")

    override suspend fun getFlow(
        params: GetEmailDetailsUseCase.Params,
        commandsFlow: Flow<DataCommand>
    ): Flow<ResourceResult<EmailDetails>> {
        // Results with null data, or with a null body, pass through unchanged; a null body content
        // comes out as an empty string.
        return repository.getEmailDetails(params.emailId, params.contactId, 50, commandsFlow)
            .map { resource ->
                resource.copy(
                    data = resource.data?.run {
                        copy(
                            body = body?.copy(
                                content = replaceCidWithFilePath(body?.content ?: "", attachments)
                            )
                        )
                    }
                )
            }
    }

    // Rewrites "cid:" image references to file URIs of the matching local attachments
    private fun replaceCidWithFilePath(htmlText: String, attachments: List<EmailAttachment>): String {
        val matcher = inlineAttachmentPattern.matcher(htmlText)
        val htmlSB = StringBuilder()
        var startIndex = 0
        // Each match is the img tag text up to the closing quote of src, and the text between
        // matches is copied unchanged, e.g. '<p><img src="cid:a1">' yields '<p>' and then the
        // rewritten tag.
        while (matcher.find()) {
            val imagePath = matcher.group()
            htmlSB.append(htmlText, startIndex, matcher.start())
            val cid = matcher.group(1)
            // The first attachment with an equal cid wins; a tag with no matching attachment is
            // kept as is.
            val attachment = attachments.firstOrNull { it.cid == cid }
            if (attachment != null) {
                htmlSB.append(imagePath.replace("cid:$cid", Uri.fromFile(File(fileHandler.getFilePath(attachment))).toString()))
            } else {
                htmlSB.append(imagePath)
            }
            // This equals matcher.end(), so copying resumes right after the matched text.
            startIndex = matcher.start() + imagePath.length
        }
        // Copies the tail after the last match, or the whole text when nothing matched.
        htmlSB.append(htmlText, startIndex, htmlText.length)
        return htmlSB.toString()
    }

    class Params(
        val emailId: String,
        val contactId: String,
    )
}
