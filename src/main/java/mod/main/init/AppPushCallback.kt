/*
 * A single shared push callback. getConfig returns null for every message type, and handleUrl
 * builds an intent from the URL and container and starts it only when one is built.
 */
package mod.main.init

import app.core.AppContext
import app.feature.UrlIntents
import push.notify.PushCallback
import push.notify.model.ChannelConfig

/**
 * The app's push callback, which PushInitTask sets: a tapped notification's URL opens as the app opens
 * URLs (UrlIntents: a web page in WebViewActivity); every message type takes the notifications' default channel.
 */
object AppPushCallback : PushCallback {

    override fun getConfig(type: Int): ChannelConfig? = null

    override fun handleUrl(title: String?, url: String, isAppLink: Boolean, container: String?) {
        val context = AppContext.getContext()
        // A null container is passed as an empty string; when buildIntent returns null, nothing
        // opens.
        UrlIntents.buildIntent(context, url, container.orEmpty())?.let { context.startActivity(it) }
    }
}
