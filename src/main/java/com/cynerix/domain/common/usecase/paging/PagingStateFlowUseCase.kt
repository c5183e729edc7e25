/*
 * Collects a subclass-supplied paging flow on the IO dispatcher and folds each emitted page into
 * one nullable state flow of PagingData. After init starts collection, getNextPage and refresh
 * push commands into a flow the subclass reads, and the answers arrive as further emissions.
 * onSuccess and onError update the shared token, end-of-list and lock fields that gate those
 * commands.
 */
package com.cynerix.domain.common.usecase.paging

import com.cynerix.data.logger.LogRepository
import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.PagingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent

abstract class PagingStateFlowUseCase<TParams, TResult>(
    dispatchers: AppDispatchers,
) : KoinComponent {

    val log: Logger by lazy { getKoin().get<LogRepository>().createLogger(this::class.java.simpleName) }

    /**
     * Null until the first result or error arrives; observe skips that state.
     */
    private val results: MutableStateFlow<PagingData<TResult>?> = MutableStateFlow(value = null)
    /**
     * Refresh and NextPage are new instances each time, so the StateFlow never drops a repeated
     * command as equal to the current one.
     */
    private val commands: MutableStateFlow<PagingCommand> = MutableStateFlow(value = PagingCommand.Init)
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)
    private var isEndOfList: Boolean = false
    private var nextPageToken: String? = null
    private var lockCommands = true
    private var isInitialized = false

    /**
     * Later calls, with any params, are ignored, so only one collection runs.
     */
    fun init(params: TParams) {
        if (isInitialized) {
            return
        }

        isInitialized = true
        startObserving(params)
    }

    /**
     * Need to override for each customized use case inheritor.
     * @param commands - commands flow that updates at each refresh or loading more.
     * It starts with [PagingCommand.Init].
     */
    abstract suspend fun getFlow(
        params: TParams,
        commands: Flow<PagingCommand>,
    ): Flow<PagingResult<TResult>>

    abstract fun needToLoadMore(allData: List<TResult>, newPage: List<TResult>): Boolean

    fun observe(): Flow<PagingData<TResult>> {
        return results.filterNotNull()
    }

    fun observeNull(): Flow<PagingData<TResult>?> {
        return results
    }

    fun getNextPage() {
        log.d("getNextPage")
        // Starts locked; commands are ignored until a settled result or an error arrives.
        if (lockCommands) {
            return
        }

        if (isEndOfList) {
            return
        }

        // Null before the first success, and after refresh until its result arrives; in those
        // cases nothing is sent.
        nextPageToken?.let {
            lockCommands = true
            setValue(currentValue?.copy(loadingNextPage = true))
            log.d("Triggering refresh")
            commands.value = PagingCommand.NextPage(it)
        }
    }

    fun hasNextPage() = !isEndOfList

    fun refresh() {
        log.d("refresh")
        if (lockCommands) {
            return
        }

        lockCommands = true
        // The reloaded first page decides end-of-list anew, while the old items stay visible.
        nextPageToken = null
        isEndOfList = false
        setValue(currentValue?.copy(isRefreshing = true, error = null))
        commands.value = PagingCommand.Refresh()
    }

    fun cancel() {
        scope.cancel()
    }

    /**
     * A throw from the flow or from onSuccess goes to onError and ends this collection.
     */
    private fun startObserving(params: TParams) {
        scope.launch {
            getFlow(params, commands)
                .onEach { onSuccess(it) }
                .catch { onError(it) }
                .collect()
        }
    }

    private fun onSuccess(data: PagingResult<TResult>) {
        // An exception carried in a result is reported like a thrown one, but collection
        // continues.
        if (data.exception != null) {
            onError(data.exception)
            return
        }

        log.d("onSuccess")
        nextPageToken = data.page?.nextPageToken ?: ""
        // Refreshing emissions keep commands locked; a settled result unlocks them.
        lockCommands = data.isRefreshing

        val newValue: PagingData<TResult>
        val previousValue = currentValue
        if (previousValue == null) {
            // Refreshing emissions never end the list; e.g. if needToLoadMore returns false for a
            // 20-item first page, hasNextPage becomes false and getNextPage does nothing.
            isEndOfList = !data.isRefreshing && !needToLoadMore(emptyList(), data.page?.data ?: emptyList())
            newValue = PagingData(
                data = data.page?.data ?: emptyList(),
                isRefreshing = data.isRefreshing,
                loadingNextPage = false,
            )
        } else {
            val allData = mergeData(previousValue, data, data.forInput)
            isEndOfList = !data.isRefreshing && !needToLoadMore(allData, data.page?.data ?: emptyList())
            newValue = PagingData(
                data = allData,
                isRefreshing = data.isRefreshing,
                loadingNextPage = false,
            )
        }

        setValue(newValue)
    }

    private fun mergeData(
        currentValue: PagingData<TResult>,
        data: PagingResult<TResult>,
        forInput: PagingCommand,
    ): List<TResult> {
        // Previous items [a, b] plus a NextPage page [c] give [a, b, c]; an Init or Refresh page
        // [x] replaces them with [x].
        return when (forInput) {
            is PagingCommand.NextPage -> {
                val previousData = currentValue.data ?: emptyList()
                previousData + (data.page?.data ?: emptyList())
            }

            is PagingCommand.Init,
            is PagingCommand.Refresh,
            -> data.page?.data ?: emptyList()
        }
    }

    private fun onError(e: Throwable) {
        log.e(e) { "onError" }
        // Unlocking allows a retry through refresh or getNextPage; prior items stay and both
        // loading flags are cleared.
        lockCommands = false
        val prev = currentValue
        setValue(
            PagingData(
                data = prev?.data ?: emptyList(),
                error = e,
                loadingNextPage = false,
                isRefreshing = false,
            ),
        )
    }

    private fun setValue(value: PagingData<TResult>?) {
        results.value = value
    }

    private val currentValue get() = results.value
}
