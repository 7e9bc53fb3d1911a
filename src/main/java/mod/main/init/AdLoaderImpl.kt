package mod.main.init

import android.content.Context
import mod.upgrade.AdLoader

/** What ApkUpdateConfig.loadAd hands out; the updater loads no ads, so nothing calls it. */
class AdLoaderImpl(val context: Context) : AdLoader
