/*
 * start puts the offer in offers under its URL and launches the activity with that URL. onCreate
 * takes the offer out and shows its prepared SspWebViewWrapper, or makes a new one when there is
 * none. From then on the activity owns the wrapper: it detaches the wrapper from the offer and
 * destroys it in onDestroy. Back moves through the page history before leaving the activity.
 */
package org.lorvaria.ssplib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

/** Shows an offer's web page; a page prepared ahead for the offer is shown as it is. */
class SspWebViewActivity : Activity() {
    private var wrapper: SspWebViewWrapper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(URL_KEY)
        // remove, so each entry is used once. An unknown or null URL gives a null offer.
        val adOffer = offers.remove(url)
        val prepared = adOffer?.webViewPreloadWrapper
        val wrapper = prepared ?: SspWebViewWrapper(this, null, adOffer)
        // Clears the offer's reference, so a later destroy of the offer does not destroy the page
        // shown here.
        adOffer?.webViewPreloadWrapper = null
        (wrapper.webView.parent as? ViewGroup)?.removeView(wrapper.webView)
        // A prepared WebView may still sit in another parent, and a view with a parent cannot be
        // added again.
        setContentView(wrapper.webView)
        // A new wrapper always loads the URL. A prepared one loads again only when its current URL
        // differs from the requested one.
        if (prepared == null || wrapper.webView.url != url) {
            wrapper.prepare(url)
        }
        this.wrapper = wrapper
    }

    override fun onBackPressed() {
        val webView = wrapper?.webView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        wrapper?.destroy()
        super.onDestroy()
    }

    companion object {
        const val URL_KEY = "ssp_web_url"

        /** Offers whose page is on its way to the screen, by url. */
        val offers = HashMap<String?, SspAdOffer>()

        @JvmStatic
        fun start(context: Context, url: String, adOffer: SspAdOffer?) {
            if (adOffer != null) {
                // Without an offer no entry is stored, and onCreate builds a new wrapper.
                offers[url] = adOffer
            }
            val intent = Intent(context, SspWebViewActivity::class.java)
            intent.putExtra(URL_KEY, url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
