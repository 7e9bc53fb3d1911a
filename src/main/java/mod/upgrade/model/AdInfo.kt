package mod.upgrade.model

/** The request a provider's loadAd takes; the updater's provider is an app.ad.BaseAdProvider. */
typealias AdInfo = adlib.core.request.AdRequest
