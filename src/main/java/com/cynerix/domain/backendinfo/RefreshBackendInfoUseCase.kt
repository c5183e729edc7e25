/*
 * Wraps BackendInfoRepository.refreshBEInfo as a CoroutineUseCase with Unit input and output, so
 * callers start a backend info refresh through the shared use-case path.
 */
package com.cynerix.domain.backendinfo

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.usecase.CoroutineUseCase

class RefreshBackendInfoUseCase(
    private val repository: BackendInfoRepository,
    appDispatchers: AppDispatchers
) : CoroutineUseCase<Unit, Unit>(appDispatchers) {
    override suspend fun invokeLogic(param: Unit) {
        repository.refreshBEInfo()
    }
}
