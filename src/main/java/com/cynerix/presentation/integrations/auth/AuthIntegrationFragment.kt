/*
 * Shows a third-party integration's sign-in page in a WebView and reports the outcome to the
 * previous screen. After old cookies are cleared, the WebView loads the auth URL from the
 * navigation arguments, adding a bearer header for some services. Any navigation back to the app's
 * own base URL is intercepted and passed to the view model along with the service id. The view
 * model's auth state controls the refresh button and progress bar. A completed state is stored in
 * the shared result carrier before the screen pops back.
 */
package com.cynerix.presentation.integrations.auth

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cynerix.R
import com.cynerix.common.HEADER_AUTHORIZATION
import com.cynerix.common.bearerToken
import com.cynerix.data.logger.Logger
import com.cynerix.databinding.FragmentAuthIntegrationBinding
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.user.SessionSource
import com.cynerix.network.common.url.AppUrlProvider
import com.cynerix.presentation.common.FragmentResultCarrier
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.integrations.model.AuthIntegrationResult
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AuthIntegrationFragment : BaseFragment(R.layout.fragment_auth_integration) {

    private val log = Logger("AuthIntegrationFragment")

    private val binding by viewBinding(FragmentAuthIntegrationBinding::bind)
    /**
     * Set in onViewCreated and cleared in onDestroyView, so asynchronous callbacks can check it
     * and do nothing once the view is gone.
     */
    private var _binding: FragmentAuthIntegrationBinding? = null

    private val fragmentResultCarrier: FragmentResultCarrier by sharedViewModel()

    private val viewModel: AuthIntegrationViewModel by viewModel()
    private val sessionSource: SessionSource by inject()
    private val appUrlProvider: AppUrlProvider by inject()

    private val safeArgs by navArgs<AuthIntegrationFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = binding

        // Start the auth flow without previously stored cookies
        CookieManager.getInstance().removeAllCookies {
            // removeAllCookies finishes asynchronously, so the view may already be destroyed when
            // this runs; the null check then skips WebView setup.
            if (_binding != null) setupWebView()
        }

        binding.authIntegrationFragmentTextDone.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.authIntegrationFragmentIconRefresh.setOnClickListener {
            binding.authIntegrationFragmentWebView.reload()
        }

        viewModel.authState.observe(viewLifecycleOwner) {
            // Loading shows the progress bar and hides refresh; every other state does the
            // reverse.
            val isButtonVisible = it !is AuthIntegrationState.Loading
            binding.authIntegrationFragmentIconRefresh.visibility = if (isButtonVisible) View.VISIBLE else View.GONE
            binding.authIntegrationFragmentProgressBar.visibility = if (isButtonVisible) View.GONE else View.VISIBLE
            (it as? AuthIntegrationState.AuthCompleted)?.run { handleResult(this) }
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.authIntegrationFragmentWebView.apply {
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                    log.d("shouldOverrideUrl: ${request.url}")
                    // This is a prefix match, so the base URL with any path or query counts as the
                    // auth callback. Returning true stops the WebView from loading it, and the
                    // full URL goes to the view model instead. Other URLs get the default
                    // handling.
                    val isBaseUrl = request.url.toString().startsWith(appUrlProvider.baseUrl())
                    return if (isBaseUrl) {
                        performRequest(request)
                        true
                    } else {
                        super.shouldOverrideUrlLoading(view, request)
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    url?.let { _binding?.authIntegrationFragmentTextUrl?.text = Uri.parse(it).host }
                    // Done stays disabled from the start of each page load until onPageFinished
                    // enables it again.
                    _binding?.authIntegrationFragmentTextDone?.isEnabled = false
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    log.d("onPageFinished: $url")
                    super.onPageFinished(view, url)
                    _binding?.authIntegrationFragmentTextDone?.isEnabled = true
                }

                override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
                    // Resends form data without asking the user, where the default WebViewClient
                    // would not resend.
                    resend?.sendToTarget()
                }
            }
            settings.javaScriptEnabled = true
            // Replaces the WebView's default user agent with the value of the http.agent system
            // property.
            settings.userAgentString = System.getProperty("http.agent")

            loadUrl(safeArgs.authUrl, createAuthorizationHeaders())
        }
    }

    private fun createAuthorizationHeaders(): Map<String, String> {
        // Only SUGAR_CRM and MICROSOFT_DYNAMICS get an Authorization header built from the session
        // token, and the !! throws if that token is null. Any other service gets no extra headers.
        return when (IntegrationSource.fromValue(safeArgs.serviceId)) {
            IntegrationSource.SUGAR_CRM,
            IntegrationSource.MICROSOFT_DYNAMICS -> mapOf(
                HEADER_AUTHORIZATION to bearerToken(sessionSource.token!!)
            )
            else -> emptyMap()
        }
    }

    private fun handleResult(result: AuthIntegrationState.AuthCompleted) {
        log.d("success= ${result.success}")
        // The result is keyed by this fragment's destination id and pairs the service id with the
        // success flag, so the previous screen can read it after popBackStack.
        fragmentResultCarrier.setResult(
            R.id.auth_integration_fragment,
            AuthIntegrationResult(safeArgs.serviceId, result.success)
        )
        findNavController().popBackStack()
    }

    private fun performRequest(request: WebResourceRequest?) {
        // The URL is null only when the request is null; it is passed to the view model unchanged.
        val url = request?.url?.toString()
        viewModel.sendAuthResult(url, safeArgs.serviceId)
    }

    override fun allowsLandscapeMode() = false
}
