/*
 * Runs a suspend operation on the dispatcher from invokeDispatcher and wraps the outcome in a
 * Resource: the value from invokeLogic becomes Success, and any Exception it throws is logged and
 * returned as Error instead of propagating.
 */
package com.cynerix.domain.common.usecase

import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.Resource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

abstract class CoroutineUseCase<TParams, TResult>(
    private val dispatchers: AppDispatchers
) {

    private val log = Logger("CoroutineUseCase")

    @Suppress("TooGenericExceptionCaught")
    suspend operator fun invoke(params: TParams): Resource<TResult> = withContext(invokeDispatcher()) {
        try {
            Resource.Success(invokeLogic(params))
        } catch (e: Exception) {
            log.e(e) { "invoke: failed" }

            Resource.Error(e)
        }
    }

    /**
     * Defaults to the io dispatcher; subclasses override this to run invokeLogic elsewhere.
     */
    open fun invokeDispatcher(): CoroutineDispatcher = dispatchers.io

    abstract suspend fun invokeLogic(param: TParams): TResult
}
