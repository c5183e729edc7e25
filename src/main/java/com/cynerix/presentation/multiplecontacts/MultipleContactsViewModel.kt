package com.cynerix.presentation.multiplecontacts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.cynerix.domain.callhistory.Call
import com.cynerix.domain.callhistory.UpdateCallUseCase
import com.cynerix.domain.common.model.Resource
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.domain.contact.contact.FindContactsByMdnUseCase
import com.cynerix.presentation.common.Event
import com.cynerix.presentation.common.asEvent
import com.cynerix.presentation.common.base.BaseViewModel

import kotlinx.coroutines.launch

/**
 * Steps through calls one at a time, with currentIndex pointing at the call being resolved. calls
 * must be non-empty, because init reads index 0.
 */
class MultipleContactsViewModel(
    private val calls: Array<Call>,
    private val multipleMdnMatches: Boolean,
    private val findContactsUseCase: FindContactsByMdnUseCase,
    private val updateCallUseCase: UpdateCallUseCase
) : BaseViewModel("MultipleContactsViewModel") {

    private var isSelecting = false
    private var currentIndex = 0

    private val _currentInfo = MutableLiveData<Pair<String, List<Contact>>>()
    val currentInfo: LiveData<Pair<String, List<Contact>>> = _currentInfo

    private val _finishEvent = MutableLiveData<Event<FinishEvent>>()
    val finishEvent: LiveData<Event<FinishEvent>> = _finishEvent

    init {
        loadNextCall()
    }

    private fun loadNextCall() {
        viewModelScope.launch {
            val currentCall = calls[currentIndex]
            val response = findContactsUseCase(currentCall.comparableMdn)
            // On error the current call is shown with no contacts.
            when (response) {
                is Resource.Success -> _currentInfo.value = currentCall.mdn.value to response.data
                is Resource.Error -> {
                    log.d("error when getting contacts for mdn")
                    _currentInfo.value = currentCall.mdn.value to emptyList()
                }
            }
            isSelecting = false
        }
    }

    fun select(contactId: String?) {
        //prevent multiple calls to select() function without waiting for previous one to finish
        if (isSelecting) {
            return
        } else {
            isSelecting = true
        }

        // isSelecting is cleared once the last call is handled or the next call's contacts have
        // loaded, so taps made in the meantime are dropped.
        viewModelScope.launch {
            val currentCall = calls[currentIndex]

            // Connect selected contact only when user selects any
            if (contactId != null) {
                // The update result is only logged. A failed update still moves on to the next
                // call.
                log.d(
                    updateCallUseCase(
                        currentCall.copy(contactId = contactId, hasMultipleMatches = false)
                    ).toString()
                )
            }
            // Show contact details only when user selected a contact
            // and no other MDN matches were found, otherwise show Call History
            if (currentIndex == calls.size - 1) {
                // With a single call, no other MDN matches and a chosen contact, the screen goes
                // to details. A null contactId (skip) goes to call history.
                val eventToSend = if (!multipleMdnMatches && contactId != null) {
                    FinishEvent.GoToDetails(contactId)
                } else {
                    FinishEvent.GoToCalls
                }
                _finishEvent.value = eventToSend.asEvent()
                isSelecting = false
            } else {
                // loadNextCall starts its own coroutine and resets isSelecting once the next
                // call's contacts arrive.
                currentIndex++
                loadNextCall()
            }
        }
    }

    /**
     * Outcome emitted once the last call has been handled.
     */
    sealed class FinishEvent {
        class GoToDetails(val contactId: String) : FinishEvent()
        object GoToCalls : FinishEvent()
    }
}
