/*
 * Debug screen that shows and replaces the app's base URL and can crash the app on purpose. The
 * text field is filled from the view model when the view is created. Pressing Done or the save
 * button reads the text, ignores it if unchanged, and checks it with OkHttp. A valid URL is passed
 * to the view model; anything else shows an error snackbar.
 */
package com.cynerix.presentation.debugoptions

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.cynerix.R
import com.cynerix.databinding.FragmentDebugOptionsBinding
import com.cynerix.network.common.httpUrlSchemes
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.util.hideKeyboard
import com.cynerix.presentation.common.util.showSnackbar
import com.cynerix.presentation.common.viewbinding.viewBinding
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DebugOptionsFragment : BaseFragment(R.layout.fragment_debug_options) {

  private val args: DebugOptionsFragmentArgs by navArgs()

  /**
   * The view model is built lazily with requireLogout from the navigation arguments as its Koin
   * parameter.
   */
  private val viewModel: DebugOptionsViewModel by viewModel {
    parametersOf(args.requireLogout)
  }

  private val binding: FragmentDebugOptionsBinding by viewBinding(FragmentDebugOptionsBinding::bind)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.debugOptionsBaseUrlEditText.setText(viewModel.baseUrl())
    binding.debugOptionsBaseUrlEditText.setOnEditorActionListener { textView, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        textView.hideKeyboard()
        textView.clearFocus()
        updateBaseUrl()
      }
      // Returning false leaves the action unconsumed, so the default editor handling still runs.
      false
    }
    binding.debugOptionsBaseUrlSaveButton.setOnClickListener {
      it.hideKeyboard()
      updateBaseUrl()
    }
    binding.debugOptionsBtnSimulateCrash.setOnClickListener {
      // Throws on the main thread, so the app crashes deliberately.
      throw RuntimeException("Test crash")
    }
  }

  private fun updateBaseUrl() {
    val newBaseUrl: String = binding.debugOptionsBaseUrlEditText.text.toString()
    // Unchanged text skips validation and the view model call, so no logout happens either.
    if (newBaseUrl == viewModel.baseUrl()) return
    if (isValidUrl(newBaseUrl)) {
      viewModel.updateBaseUrl(newBaseUrl)
    } else {
      showErrorSnackbar()
    }
  }

  private fun showErrorSnackbar() {
    val parent: View = binding.root
    val text = "Url should have scheme 'http' or 'https' and host can't be empty"
    val length: Int = Snackbar.LENGTH_SHORT
    parent.showSnackbar(text, length)
  }

  private fun isValidUrl(strUrl: String): Boolean {
    // Text that cannot be parsed, such as "example.com" without a scheme, makes toHttpUrlOrNull
    // return null, and the check fails.
    val url: HttpUrl = strUrl.toHttpUrlOrNull() ?: return false
    val scheme: String = url.scheme
    return scheme in httpUrlSchemes && url.host.isNotEmpty()
  }
}
