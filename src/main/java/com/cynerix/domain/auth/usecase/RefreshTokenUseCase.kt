/*
 * Refreshes the auth token: the token string is converted with secure and passed to
 * AuthRepository.refreshToken, and nothing is returned once that call finishes.
 */
package com.cynerix.domain.auth.usecase

import com.cynerix.common.secure.secure
import com.cynerix.domain.auth.repository.AuthRepository
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.usecase.CoroutineUseCase

class RefreshTokenUseCase(
    private val authRepository: AuthRepository,
    appDispatchers: AppDispatchers
) : CoroutineUseCase<String, Unit>(appDispatchers) {
    override suspend fun invokeLogic(param: String) {
        authRepository.refreshToken(param.secure)
    }
}
