package mod.upgrade

/** What a provider's loadAd gives; the updater's provider is an app.ad.BaseAdProvider. */
typealias AdLoader = adlib.core.AdLoader
