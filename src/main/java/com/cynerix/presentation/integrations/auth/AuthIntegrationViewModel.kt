/*
 * Turns an authorization redirect URL into a completion state published through authState.
 * sendAuthResult either sends the URL through sendAuthResultUseCase, posting Loading first, or
 * reads the outcome straight from the URL query. A successful outcome read from the query also
 * marks the service authorized through authUrlUseCase. Every call ends by posting AuthCompleted
 * with the boolean outcome, and a null url counts as false.
 */
package com.cynerix.presentation.integrations.auth

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.model.Resource
import com.cynerix.domain.integration.usecase.AuthUrlUseCase
import com.cynerix.domain.integration.usecase.SendAuthResultUseCase
import com.cynerix.presentation.common.base.BaseViewModel
import kotlinx.coroutines.launch

internal class AuthIntegrationViewModel(
    private val sendAuthResultUseCase: SendAuthResultUseCase,
    private val authUrlUseCase: AuthUrlUseCase
) : BaseViewModel("AuthIntegrationViewModel") {

    private val _authState = MutableLiveData<AuthIntegrationState>()
    val authState: LiveData<AuthIntegrationState> = _authState

    init {
        authState.observeForever {
            log.d("authState: value = $it")
        }
    }

    /**
     * Loading is posted only on the request branch, and a null url goes straight to
     * AuthCompleted(false).
     */
    fun sendAuthResult(url: String?, serviceId: String) {
        viewModelScope.launch {
            val result = url?.let {
                if (it.isNeedToMakeRequest()) {
                    log.d("sendAuthResult: making request ")
                    _authState.value = AuthIntegrationState.Loading
                    performRequest(it)
                } else {
                    it.parseResultFromUrl().also { result ->
                        if (result) authUrlUseCase.markIntegrationAuthorized(serviceId)
                    }.also { result ->
                        log.d("sendAuthResult: no need to make request, result = $result")
                    }
                }
            } ?: false
            _authState.value = AuthIntegrationState.AuthCompleted(result)
        }
    }

    /**
     * Returns true only when the URL has an encoded path without the login-status segment. A URL
     * with no encoded path gives null == false, which is false, so it is parsed locally instead of
     * requested.
     */
    private fun String.isNeedToMakeRequest(): Boolean {
        val uri = Uri.parse(this)
        return uri.encodedPath?.contains("provisioning/api/v1/login/status") == false
    }

    /**
     * An Error resource maps to false, so a failed request still ends in AuthCompleted(false) and
     * does not leave Loading as the last state.
     */
    private suspend fun performRequest(url: String): Boolean {
        return when (val result = sendAuthResultUseCase(url)) {
            is Resource.Success -> result.data
            is Resource.Error -> false
        }
    }

    /**
     * This is a plain substring check on the decoded query, so the literal "status":"OK" must
     * appear in it. A URL without a query yields false.
     */
    private fun String.parseResultFromUrl(): Boolean {
        val uri = Uri.parse(this)
        return uri.query?.contains("\"status\":\"OK\"") ?: false
    }
}
