/*
 * Turns a flow of paging commands into paging results: invoke, called with a result collector as
 * receiver, collects the command source through a RepositoryUtilsKtTransformCollector that is
 * given that collector and every data-access function.
 */
package com.cynerix.data.common

import com.cynerix.domain.common.model.Page
import com.cynerix.domain.common.model.PagingResult
import com.cynerix.domain.common.usecase.paging.PagingCommand
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds the command source and the cache and network functions; nothing runs until invoke is
 * called in a collector scope.
 */
class RepositoryUtilsKtTransform<T>(
    private val source: Flow<PagingCommand>,
    private val getLocal: suspend () -> List<T>,
    private val isLocalExpired: (List<T>) -> Boolean,
    private val clear: suspend () -> Unit,
    private val fetch: suspend (String?) -> Page<T>,
    private val replaceAll: suspend (List<T>) -> Unit,
    private val saveAll: suspend (List<T>) -> Unit
) {
    // Maps each incoming paging command to paging results emitted into this collector.
    @OptIn(InternalCoroutinesApi::class)
    suspend operator fun FlowCollector<PagingResult<T>>.invoke() = 
        source.collect(RepositoryUtilsKtTransformCollector(this, getLocal, isLocalExpired, clear, fetch, replaceAll, saveAll))
}
