/*
 * Keeps the latest state of a data stream that subclasses build in getFlow. init stores the params
 * once and launches collection in its own io scope, passing the commands StateFlow so the subclass
 * flow can react to Init, Refresh and Invalidate. Each emission goes through onSuccess, which
 * sends results that carry an exception to onError. onError keeps the previous data. init must
 * come before any call that needs params. Until the first result arrives, results holds null.
 */
package com.cynerix.domain.common.usecase.data

import com.cynerix.data.logger.LogRepository
import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.ResourceResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

abstract class DataUseCase<TParams, TResult>(
    private val dispatchers: AppDispatchers
) : KoinComponent {

    /**
     * Only the first init call stores params and starts collecting; later calls are ignored, even
     * with different params.
     */
    private var isInitialized = false

    private var params: TParams? = null

    val log: Logger by lazy {
        get<LogRepository>().createLogger(this::class.java.simpleName)
    }
    private val results: MutableStateFlow<ResourceData<TResult>?> = MutableStateFlow(null)

    /**
     * A StateFlow drops a value equal to its current one: Init is a data class, so equal Inits
     * collapse, while Refresh and Invalidate compare by identity, so each new instance is emitted.
     */
    internal val commands = MutableStateFlow<DataCommand>(DataCommand.Init())

    private var scope = CoroutineScope(SupervisorJob() + dispatchers.io)

    fun init(
        params: TParams,
        refresh: Boolean = true
    ) {
        if (isInitialized) return
        this.isInitialized = true

        // Set before collection starts, so the subclass flow sees Init(refresh) as its first
        // command.
        commands.value = DataCommand.Init(refresh)

        this.params = params
        startObserving(requireParams())
    }

    abstract suspend fun getFlow(
        params: TParams,
        commandsFlow: Flow<DataCommand>
    ): Flow<ResourceResult<TResult>>

    fun observe(): Flow<ResourceData<TResult>> {
        // Subscribers wait until the first result or error has been set.
        return results.filterNotNull()
    }

    fun observeNull(): Flow<ResourceData<TResult>?> {
        return results
    }

    fun refresh() {
        // Only refresh if a result has been received & not refreshing
        val current = getCurrentValue()
        // A null value means no result has arrived yet, so refresh does nothing.
        if (current == null || current.isRefreshing) return

        // Clears the old error and marks refreshing before the command goes out, so observers see
        // the refresh at once.
        setValue(getCurrentValue()?.copy(error = null, isRefreshing = true))

        commands.value = DataCommand.Refresh()
    }

    fun invalidate() {
        commands.value = DataCommand.Invalidate()
    }

    fun cancel() {
        // The scope is never recreated and init stays guarded, so this instance cannot collect
        // again after cancel.
        scope.cancel()
    }

    internal fun onSuccess(data: ResourceResult<TResult>) {
        // A result that carries an exception is treated as an error, which keeps the earlier data
        // instead of replacing it.
        if (data.exception != null) {
            onError(data.exception)
            return
        }
        setValue(ResourceData(data.data, null, data.isRefreshing))
    }

    internal fun onError(e: Throwable) {
        log.e(e) { "onError" }
        // If there is no earlier state, this builds one that holds only the error.
        val newResult = getCurrentValue()?.copy(error = e, isRefreshing = false)
            ?: ResourceData<TResult>(null, e, false)
        setValue(newResult)
    }

    private fun getCurrentValue() = results.value
    private fun setValue(value: ResourceData<TResult>?) {
        results.value = value
    }

    private fun startObserving(params: TParams) {
        scope.launch {
            // An upstream exception reaches onError once and ends this collection; later commands
            // are not collected.
            getFlow(requireParams(), commands)
                .onEach { data ->
                    onSuccess(data)
                }
                .catch { exception ->
                    onError(exception)
                }
                .collect()
        }
    }

    /**
     * Throws IllegalStateException when init has not been called.
     */
    internal fun requireParams() = params ?: error("Please, init UseCase")
}
