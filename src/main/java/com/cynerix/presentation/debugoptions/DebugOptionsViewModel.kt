/*
 * Reads the base URL from AppUrlProvider and replaces it, first logging out when the screen was
 * opened with shouldLogout.
 */
package com.cynerix.presentation.debugoptions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cynerix.domain.auth.repository.AuthRepository
import com.cynerix.network.common.url.AppUrlProvider
import kotlinx.coroutines.launch

class DebugOptionsViewModel(
  private val appUrlProvider: AppUrlProvider,
  private val authRepository: AuthRepository,
  private val shouldLogout: Boolean,
) : ViewModel() {

  fun updateBaseUrl(urlStr: String) {
    viewModelScope.launch {
      // Both calls run in order inside one coroutine, so the logout call comes before the URL
      // change.
      if (shouldLogout) authRepository.logout(true)
      appUrlProvider.updateBaseUrl(urlStr)
    }
  }

  fun baseUrl(): String = appUrlProvider.baseUrl()
}
