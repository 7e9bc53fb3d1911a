/*
 * Wraps either the WebView passed in or a new one, so that an offer's page can be preloaded and
 * its link clicks routed. The init block enables JavaScript and installs a client that decides
 * each navigation. prepare starts the load, and destroy releases the view once its owner is done
 * with it.
 */
package org.lorvaria.ssplib

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A WebView for an offer's landing page: http(s) pages load in it, any other link is a deep link,
 * opened through the click helper for the offer.
 */
@SuppressLint("SetJavaScriptEnabled")
class SspWebViewWrapper(context: Context, webView: WebView?, private val adOffer: SspAdOffer?) {
    val webView: WebView = webView ?: WebView(context)

    init {
        this.webView.settings.javaScriptEnabled = true
        this.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // Returning true stops the WebView only when the URL is not http(s) and the click
                // helper reports that it opened the link. Otherwise the WebView loads the URL
                // itself.
                return !isWebUrl(url) && SspAdClickHelper.openWebDeepLink(view.context, url, adOffer)
            }
        }
    }

    /** Starts loading the page ahead of the click. */
    fun prepare(url: String?) {
        webView.loadUrl(url ?: return)
    }

    fun destroy() {
        webView.destroy()
    }

    companion object {
        @JvmStatic
        fun isWebUrl(url: String?): Boolean {
            val lower = url?.trim()?.lowercase() ?: return false
            return lower.startsWith("http://") || lower.startsWith("https://")
        }
    }
}
