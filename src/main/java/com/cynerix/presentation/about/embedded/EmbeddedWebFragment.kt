/*
 * Shows a web page named by navigation arguments inside a WebView, under a toolbar whose title
 * comes from a string resource and whose up button navigates back. onViewCreated fills in the
 * binding and installs WebClient before loadUrl starts the first load. WebClient sets the bound
 * progress flag to true when a page starts loading and back to false when it finishes.
 */
package com.cynerix.presentation.about.embedded

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cynerix.R
import com.cynerix.databinding.FragmentEmbeddedWebBinding
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.viewbinding.viewBinding

class EmbeddedWebFragment : BaseFragment(R.layout.fragment_embedded_web) {
  private val binding by viewBinding(FragmentEmbeddedWebBinding::bind)
  private val args by navArgs<EmbeddedWebFragmentArgs>()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Set before loading so the indicator is already showing before the first onPageStarted
    // callback arrives.
    binding.progress = true
    binding.title = getString(args.title)
    binding.lifecycleOwner = viewLifecycleOwner
    binding.toolbar.setNavigationOnClickListener {
      findNavController().navigateUp()
    }
    binding.web.settings.javaScriptEnabled = true
    binding.web.webViewClient = WebClient(binding)
    binding.web.loadUrl(args.url)
  }

  private class WebClient(
    private val binding: FragmentEmbeddedWebBinding
  ) : WebViewClient() {

    override fun onPageStarted(
      view: WebView,
      url: String,
      favicon: Bitmap?
    ) {
      binding.progress = true
    }

    override fun onPageFinished(view: WebView, url: String) {
      binding.progress = false
    }
  }
}
