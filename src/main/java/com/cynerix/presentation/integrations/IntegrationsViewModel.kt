/*
 * Backs the integrations screen: it keeps a list of integration items in LiveData and runs
 * connect, disconnect and status checks through use cases. The list is filled from the observed
 * local integrations. While an action's use case runs, its item is marked loading and every item
 * becomes unclickable. Each failure goes to handleError, which emits a one-shot error event;
 * actions that fail also store a retry closure in lastFailedAction. When contacts sync is
 * cancelled here, a refresh sync is started on the app-wide scope once the view model is cleared.
 */
package com.cynerix.presentation.integrations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.common.eventbus.AppEventBus
import com.cynerix.domain.common.eventbus.events.ConnectedIntegrationDeactivatedEvent
import com.cynerix.domain.common.eventbus.events.IntegrationUnauthorizedEvent
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.model.Resource
import com.cynerix.domain.common.model.exceptions.IntegrationConflictException
import com.cynerix.domain.common.model.exceptions.IntegrationsChangedException
import com.cynerix.domain.contact.contact.sync.ContactsSyncManager
import com.cynerix.domain.integration.model.Integration
import com.cynerix.domain.integration.model.IntegrationGroup
import com.cynerix.domain.integration.model.allDeactivated
import com.cynerix.domain.integration.usecase.AuthUrlUseCase
import com.cynerix.domain.integration.usecase.IntegrationStatusRequestType
import com.cynerix.domain.integration.usecase.IntegrationsStatusUseCase
import com.cynerix.domain.integration.usecase.LocalIntegrationsUseCase
import com.cynerix.domain.integration.usecase.LogoutIntegrationUseCase
import com.cynerix.domain.integration.usecase.SyncIntegrationsUseCase
import com.cynerix.domain.sync.SyncUseCase
import com.cynerix.presentation.common.Event
import com.cynerix.presentation.common.asEvent
import com.cynerix.presentation.common.base.BaseViewModel
import com.cynerix.presentation.common.util.call
import com.cynerix.presentation.integrations.model.IntegrationItemData
import com.cynerix.presentation.integrations.model.IntegrationItemState

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class IntegrationsViewModel(
    private val authUrlUseCase: AuthUrlUseCase,
    private val logoutIntegrationUseCase: LogoutIntegrationUseCase,
    private val integrationsStatusUseCase: IntegrationsStatusUseCase,
    private val syncIntegrationsUseCase: SyncIntegrationsUseCase,
    private val mapper: IntegrationItemDataMapper,
    private val syncUseCase: SyncUseCase,
    private val globalScope: AppCoroutineScope,
    private val appEventBus: AppEventBus,
    private val contactsSyncManager: ContactsSyncManager,
    localIntegrationsUseCase: LocalIntegrationsUseCase,
) : BaseViewModel("IntegrationsViewModel") {
    /**
     * Holds the action that failed most recently, and retryLastFailedAction runs it again. Each
     * new failure overwrites it, and a success never clears it, so a retry can repeat an action
     * that has since succeeded.
     */
    private var lastFailedAction: (() -> Unit)? = null
    /**
     * Set whenever contacts sync is cancelled here. onCleared reads it to start a refresh sync
     * that outlives this view model.
     */
    private var shouldTriggerSync: Boolean = false

    private val _integrations = MutableLiveData<List<IntegrationItemData>>()
    val integrations: LiveData<List<IntegrationItemData>> = _integrations

    /**
     * Holds the service id and its OAuth URL, each delivered once through Event.
     */
    private val _authUrlEvent = MutableLiveData<Event<Pair<String, String>>>()
    val authUrlEvent: LiveData<Event<Pair<String, String>>> = _authUrlEvent

    private val _nextScreenEvent = MutableLiveData<Event<Unit>>()
    val nextScreenEvent: LiveData<Event<Unit>> = _nextScreenEvent

    private val _errorEvent = MutableLiveData<Event<Throwable>>()
    val errorEvent: LiveData<Event<Throwable>> = _errorEvent

    private val _integrationDisconnectEvent = MutableLiveData<Event<String>>()
    val integrationDisconnectedItem: LiveData<Event<String>> = _integrationDisconnectEvent

    private val _isLoading = MutableLiveData<Boolean>(false)
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * The remote sync starts first, while the local flow keeps feeding the list.
     * distinctUntilChanged drops repeated equal lists. After an upstream error, catch reports it
     * and the flow ends, so the list stops updating.
     */
    init {
        refreshIntegrations()
        localIntegrationsUseCase.observe()
            .distinctUntilChanged()
            .onEach(::handleIntegrations)
            .catch { handleError(it) }
            .launchIn(viewModelScope)
    }

    fun retryLastFailedAction() {
        lastFailedAction?.invoke()
    }

    fun getAuthUrl(serviceId: String) {
        // don't allow multiple operations on different items simultaneously
        if (hasLoadingItems()) return

        log.d { "getAuthUrl: serviceId = $serviceId" }

        // The loading flag is cleared on either outcome, because onSuccess and onError both return
        // the same resource instead of branching away.
        viewModelScope.launch {
            updateItemLoading(serviceId, isLoading = true)
            authUrlUseCase(serviceId)
                .onSuccess { _authUrlEvent.postValue(Event(serviceId to it.oauthUrl)) }
                .onError {
                    // Set only on error, so a retry calls getAuthUrl again with the same id.
                    lastFailedAction = { getAuthUrl(serviceId) }
                    handleError(it)
                }
            updateItemLoading(serviceId, isLoading = false)
        }
    }

    fun disconnectService(serviceId: String) {
        // Read before launching, so the cancel below depends on whether sync was running when the
        // user tapped.
        val isSyncRunning = contactsSyncManager.isLoading()
        log.d { "disconnectService: serviceId = $serviceId, contacts sync running: $isSyncRunning" }

        viewModelScope.launch {
            updateItemLoading(serviceId, isLoading = true)

            // A running contacts sync is cancelled before logout, and a fresh sync is requested
            // for when the screen is cleared.
            if (isSyncRunning) {
                contactsSyncManager.cancel()
                shouldTriggerSync = true
            }

            val result = logoutIntegrationUseCase(
                LogoutIntegrationUseCase.Params(serviceId)
            )
            // On error the item's flags are reset here. On success only the disconnect event is
            // sent, so the item stays loading until the whole list is replaced, for example by
            // handleIntegrations.
            if (result is Resource.Error) {
                lastFailedAction = { disconnectService(serviceId) }
                handleError(result.error)
                updateItemLoading(serviceId, isLoading = false)
            } else {
                // The event carries the readable name from IntegrationSource, not the raw service
                // id.
                _integrationDisconnectEvent.value = Event(getIntegrationNameById(serviceId))
            }
        }
    }

    fun handleSuccessAuth(serviceId: String) {
        log.d { "handleSuccessAuth: serviceId = $serviceId" }

        // Called after an auth flow returns; the status check decides whether to move to the next
        // screen.
        viewModelScope.launch { checkStatus() }
    }

    /**
     * Returns null while the list is not loaded or when no item in the group is CONNECTED.
     */
    fun getConnectedIntegrationItemData(group: IntegrationGroup): IntegrationItemData? =
        integrations.value?.firstOrNull {
            it.state == IntegrationItemState.CONNECTED && it.integrationGroup == group
        }

    fun getIntegrationNameById(serviceId: String): String {
        return IntegrationSource.fromValue(serviceId).readableName
    }

    fun setShouldTriggerSync() {
        // Unlike disconnectService, this cancels contacts sync without first checking whether it
        // is running.
        contactsSyncManager.cancel()
        shouldTriggerSync = true
    }

    /**
     * Asks for the status of each integration type. A true result fires nextScreenEvent, and false
     * does nothing.
     */
    private suspend fun checkStatus() {
        integrationsStatusUseCase(
            IntegrationsStatusUseCase.Params(
                requestType = IntegrationStatusRequestType.EachType
            )
        )
            .onSuccess { isCompleted ->
                if (isCompleted) {
                    _nextScreenEvent.call()
                }
            }
            .onError { handleError(it) }
    }

    private fun refreshIntegrations() {
        log.d { "refreshIntegrations" }

        viewModelScope.launch {
            // This screen-wide flag is separate from the per-item isLoading flags. It is set
            // through value, which relies on viewModelScope running on the main thread.
            _isLoading.value = true
            syncIntegrationsUseCase(Unit)
                .onSuccess { handleSyncResult(it) }
                .onError {
                    lastFailedAction = { refreshIntegrations() }
                    handleError(it)
                }

            _isLoading.value = false
        }
    }

    /**
     * Unauthorized results are posted as a list of ids, and deactivated ones are passed through as
     * given. Any other result is ignored.
     */
    private fun handleSyncResult(result: SyncIntegrationsUseCase.Result) {
        when (result) {
            is SyncIntegrationsUseCase.Result.IntegrationUnauthorized -> {
                val integrationUnauthorizedEvent =
                    IntegrationUnauthorizedEvent(result.unauthorizedIntegrations.map { it.id })
                appEventBus.post(integrationUnauthorizedEvent)
            }

            is SyncIntegrationsUseCase.Result.ConnectedIntegrationDeactivated -> {
                val connectedIntegrationDeactivatedEvent =
                    ConnectedIntegrationDeactivatedEvent(result.deactivatedIntegrations)
                appEventBus.post(connectedIntegrationDeactivatedEvent)
            }

            else -> {}
        }
    }

    /**
     * With items a and b and serviceId a, setting loading on gives a clickable=false and
     * isLoading=true, and b clickable=false. Setting it off makes both clickable, with a not
     * loading; b keeps its own isLoading. A list not yet loaded becomes an empty list rather than
     * staying null.
     */
    private fun updateItemLoading(serviceId: String, isLoading: Boolean) {
        _integrations.value = _integrations.value?.map {
            if (it.id == serviceId) {
                it.copy(isClickable = !isLoading, isLoading = isLoading)
            } else {
                it.copy(isClickable = !isLoading)
            }
        } ?: emptyList()
    }

    private fun handleIntegrations(integrations: List<Integration>) {
        log.d { "handleIntegrations: integrations = $integrations" }

        // When every integration is deactivated, the screen shows no items instead of mapped ones.
        _integrations.value = if (integrations.allDeactivated()) emptyList() else mapper.mapFrom(integrations)
    }

    private fun handleError(error: Throwable) {
        log.e(error) { "handleError" }

        when (error) {
            is IntegrationConflictException, is IntegrationsChangedException -> {
                refreshIntegrations()
                _errorEvent.value = error.asEvent()
            }

            else -> _errorEvent.value = error.asEvent()
        }
    }

    /**
     * Returns false while the list is still null.
     */
    private fun hasLoadingItems(): Boolean = integrations.value?.any { it.isLoading } ?: false

    override fun onCleared() {
        super.onCleared()
        // Uses the app-wide scope because viewModelScope is cancelled once the view model is
        // cleared.
        if (shouldTriggerSync) {
            globalScope.launch {
                syncUseCase(SyncUseCase.SyncContext.REFRESH)
            }
        }
    }
}

/**
 * Runs [action] on a success's data and returns the same resource, so [onError] can follow.
 */
private inline fun <T> Resource<T>.onSuccess(action: (T) -> Unit): Resource<T> =
    also { if (it is Resource.Success) action(it.data) }

/**
 * Counterpart of onSuccess: it runs the action on an error's throwable and returns the same
 * resource.
 */
private inline fun <T> Resource<T>.onError(action: (Throwable) -> Unit): Resource<T> =
    also { if (it is Resource.Error) action(it.error) }
