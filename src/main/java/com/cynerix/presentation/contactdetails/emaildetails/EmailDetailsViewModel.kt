/*
 * Shows one email's details for a contact and tracks downloads of its attachments. The constructor
 * passes the email and contact ids to the details use case and then calls the base init(). Each
 * emission of observe() splits the attachments: non-inline ones become a visible list with a
 * loading flag each, and inline ones are all downloaded together. A tapped attachment is fetched
 * by loadAttachment, which flags only that entry while it runs and reports the file through a
 * one-shot event. Inline downloads report one combined state, then send the current details as a
 * one-shot event.
 */
package com.cynerix.presentation.contactdetails.emaildetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cynerix.domain.common.model.Resource
import com.cynerix.domain.common.usecase.UseCaseData
import com.cynerix.domain.contact.email.EmailAttachment
import com.cynerix.domain.contact.email.EmailDetails
import com.cynerix.domain.contact.email.GetEmailAttachmentFileUseCase
import com.cynerix.domain.contact.email.GetEmailDetailsUseCase
import com.cynerix.presentation.common.Event
import com.cynerix.presentation.common.EventLiveData
import com.cynerix.presentation.common.model.LoadingModel
import com.cynerix.presentation.common.model.ResourceState
import com.cynerix.presentation.common.model.State
import com.cynerix.presentation.common.viewmodel.DataViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class EmailDetailsViewModel(
    id: String,
    contactId: String,
    private val getEmailDetailsUseCase: GetEmailDetailsUseCase,
    private val getFileUseCase: GetEmailAttachmentFileUseCase,
) : DataViewModel<EmailDetails>("EmailDetailsViewModel") {

    /**
     * Holds the single-attachment fetch in flight so that a new request can cancel the previous
     * one.
     */
    private var loadAttachmentJob: Job? = null

    /**
     * Pairs the attachment with the String? that the file use case returns; an error result also
     * carries the attachment.
     */
    private val _currentAttachment = MutableLiveData<Event<ResourceState<Pair<EmailAttachment, String?>>>>()
    val currentAttachment: LiveData<Event<ResourceState<Pair<EmailAttachment, String?>>>>
        get() = _currentAttachment

    private val _attachments = MutableLiveData<List<LoadingModel<EmailAttachment>>>()
    val attachments: LiveData<List<LoadingModel<EmailAttachment>>>
        get() = _attachments

    private val _inlineAttachmentsDownloadState = MutableLiveData<State<Unit>>(State.Default)
    val inlineAttachmentsDownloadState: LiveData<State<Unit>> = _inlineAttachmentsDownloadState

    private val _inlineAttachmentsDownloadedEvent = EventLiveData<EmailDetails>()
    val inlineAttachmentsDownloadedEvent: LiveData<Event<EmailDetails>> =
        _inlineAttachmentsDownloadedEvent

    fun loadAttachment(attachment: EmailAttachment) {
        log.d { "loadAttachment: attachment = $attachment" }
        loadAttachmentJob?.cancel()
        loadAttachmentJob = viewModelScope.launch {
            // Flags only the entry whose id matches and clears every other one, e.g. tapping B in
            // [A, B] gives flags [false, true].
            _attachments.value = _attachments.value?.map { model ->
                model.copy(isLoading = model.data.id == attachment.id)
            }
            try {
                when (val result = getFileUseCase(attachment)) {
                    is Resource.Success -> {
                        _currentAttachment.value =
                            Event(ResourceState.Success(attachment to result.data))
                    }
                    is Resource.Error -> {
                        log.e(result.error) { "loadAttachment: failed" }
                        _currentAttachment.value = Event(ResourceState.Error(result.error, attachment))
                    }
                }
            } finally {
                // This clears the flags on success and error. A cancelled request leaves them to
                // the request that replaced it, so no entry is left showing a spinner.
                if (isActive) {
                    _attachments.value = _attachments.value?.map { model ->
                        model.copy(isLoading = false)
                    }
                }
            }
        }
    }

    /**
     * The limit is exclusive, so a file of exactly 10485760 bytes is refused.
     */
    fun canLoadAttachment(attachment: EmailAttachment) =
        attachment.size < ATTACHMENT_SIZE_LIMIT

    fun refresh() {
        log.d { "refresh" }
        getEmailDetailsUseCase.refresh()
    }

    fun reloadInlineAttachments() {
        log.d { "reloadInlineAttachments" }

        // Reruns the inline downloads against the details already held, and does nothing if no
        // details have arrived yet.
        data.value?.attachments?.let { attachments ->
            loadInlineAttachments(attachments.filter { it.isInline })
        }
    }

    init {
        getEmailDetailsUseCase.init(GetEmailDetailsUseCase.Params(id, contactId), false)
        init()
    }

    override fun observe(): Flow<UseCaseData<EmailDetails>> = getEmailDetailsUseCase.observe().onEach { data ->
        val attachments = data.data?.attachments?.groupBy { it.isInline }
        if (attachments != null) {
            // With no non-inline attachments, the visible list becomes empty.
            _attachments.value = attachments[false]?.map { LoadingModel(it) } ?: listOf()

            attachments[true]?.let { inlineAttachments ->
                if (inlineAttachments.isNotEmpty()) loadInlineAttachments(inlineAttachments)
            }
        } else {
            // With no details, the visible list is emptied so that entries from earlier details
            // are not kept.
            _attachments.value = listOf()
        }
    }

    private fun loadInlineAttachments(attachments: List<EmailAttachment>) {
        // This coroutine is not kept in a Job, so calls from new emissions and from
        // reloadInlineAttachments can overlap.
        viewModelScope.launch {
            _inlineAttachmentsDownloadState.value = State.Loading
            // Every inline file is requested at once, and awaitAll suspends until all the requests
            // have finished.
            val downloads = attachments.map { async { getFileUseCase(it) } }
            val downloaded = downloads.awaitAll()
            // The state becomes the first Error in list order, otherwise Success, e.g. [Success,
            // Error e1, Error e2] gives Error(e1).
            _inlineAttachmentsDownloadState.value = downloaded
                .filterIsInstance<Resource.Error>()
                .firstOrNull()
                ?.let { State.Error(it.error) }
                ?: State.Success(Unit)

            // The details are read after the downloads finish, so they can be newer than the list
            // the downloads started from.
            data.value?.let {
                _inlineAttachmentsDownloadedEvent.eventValue = it
            }
        }
    }

    companion object {
        private const val ATTACHMENT_SIZE_LIMIT = 10L * 1024 * 1024 // 10 Mb
    }
}
