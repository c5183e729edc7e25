/*
 * Combines one contact's stream with the local integrations stream. Each time either stream emits,
 * it publishes the contact paired with the contextual info sections to show. Observation starts in
 * init, runs in viewModelScope, and the Koin scope is closed in onCleared. A list of already
 * handled errors lets callers skip an error they have already shown.
 */
package com.cynerix.presentation.contactdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cynerix.common.secure.secure
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.model.exceptions.ServerErrorException
import com.cynerix.domain.contact.all.ContextualInfo
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.domain.contact.contact.ObserveContactUseCase
import com.cynerix.domain.integration.model.Integration
import com.cynerix.domain.integration.model.toIntegrationSource
import com.cynerix.domain.integration.usecase.LocalIntegrationsUseCase
import com.cynerix.presentation.common.base.BaseViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import org.koin.core.scope.Scope

class ContactDetailsViewModel(
    private val contactId: String,
    private val observeIntegrations: LocalIntegrationsUseCase,
    private val observeContact: ObserveContactUseCase,
    private val scope: Scope
) : BaseViewModel("ContactDetailsViewModel") {

    private val _info = MutableLiveData<Pair<Contact?, List<ContextualInfo>>>()

    val info: LiveData<Pair<Contact?, List<ContextualInfo>>> = _info

    /**
     * Grows with each setHandled call, duplicates included, until clearHandledErrors empties it.
     */
    private val handledErrors = mutableListOf<Throwable>()

    fun isHandled(throwable: Throwable): Boolean {
        log.d { "isHandled: throwable = $throwable" }
        // A ServerErrorException matches on its error's error and code fields rather than by
        // instance, so a new exception with the same server error counts as handled. Any other
        // throwable is found by list equality.
        if (throwable is ServerErrorException) {
            handledErrors.filterIsInstance<ServerErrorException>().forEach { error ->
                if (error.error.error == throwable.error.error && error.error.code == throwable.error.code) return true
            }
            return false
        }
        return handledErrors.contains(throwable)
    }

    fun setHandled(throwable: Throwable) {
        log.d { "setHandled: throwable = $throwable" }
        handledErrors += throwable
    }

    fun clearHandledErrors() {
        log.d { "clearHandledErrors" }
        handledErrors.clear()
    }

    init {
        startObserving()
    }

    private fun startObserving() {
        // combine waits until both flows have emitted once. After that, it reruns the block with
        // the latest value of each whenever either flow emits.
        combine(
            observeContact.observe(contactId.secure),
            observeIntegrations.observe()
        ) { contact: Contact?, integrations: List<Integration> ->
            log.d { "received: contactId=${contact?.id}, integrationsCount=${integrations.size}" }

            val loginIntegrations = integrations.filter { it.login }

            // The first premium login integration in list order becomes the CRM source. If there
            // is none, the source is null.
            val currentCrm = loginIntegrations
                .find { it.isPremium }
                ?.toIntegrationSource()

            val contextualInfo = mutableListOf<ContextualInfo>()
            val hasMainOauth = loginIntegrations.any { it.isBasic }
            // Example: login integrations [basic, premium X] give [All(X), Calendar, Emails,
            // Crm(X)]. Only premium X gives [Crm(X)]. No login integrations give an empty list.
            if (hasMainOauth) {
                contextualInfo.addAll(
                    listOf(
                        ContextualInfo.All(currentCrm),
                        ContextualInfo.Calendar,
                        ContextualInfo.Emails
                    )
                )
            }

            if (currentCrm != null) {
                contextualInfo += ContextualInfo.Crm(currentCrm)
            }

            _info.value = contact to contextualInfo

        }.launchIn(viewModelScope)
    }

    override fun onCleared() {
        super.onCleared()
        // Closing the injected Koin scope releases its scoped instances along with this view
        // model.
        scope.close()
    }
}
