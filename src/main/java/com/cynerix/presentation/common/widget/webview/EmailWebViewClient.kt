/*
 * Lets a page-loaded callback see each finished load and hands links the WebView would navigate to
 * over to openUrl instead.
 */
package com.cynerix.presentation.common.widget.webview

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cynerix.presentation.common.util.openUrl

open class EmailWebViewClient : WebViewClient() {
    private var onPageLoadedListener: ((WebView, String?) -> Unit)? = null

    fun setOnPageLoadedListener(listener: (WebView, String?) -> Unit) {
        onPageLoadedListener = listener
    }

    /**
     * Final so subclasses cannot bypass the listener callback.
     */
    final override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        onPageLoadedListener?.invoke(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString()
        if (!url.isNullOrEmpty() && view != null) {
            view.openUrl(url)
        }
        // Returning true keeps the WebView from loading the link itself, even when the URL is
        // empty or the view is null.
        return true
    }
}
