/*
 * Maps Build.MANUFACTURER to a ROM key and then to a market package. getRomName feeds both
 * isSamsung and getMarketPackageName.
 */
package org.lorvaria.ssplib.util

import android.os.Build
import java.util.Locale

/** The device's maker, its ROM and the app market that comes with it. */
object RomUtil {
    private val markets = mapOf(
        "huawei" to "com.huawei.appmarket", "honor" to "com.huawei.appmarket", "xiaomi" to "com.xiaomi.market",
        "oppo" to "com.heytap.market", "vivo" to "com.bbk.appstore", "samsung" to "com.sec.android.app.samsungapps",
        "meizu" to "com.meizu.mstore"
    )

    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER ?: ""

    /**
     * Lowercased with Locale.US, so "HUAWEI" becomes "huawei". A maker not in the map becomes
     * "other".
     */
    @JvmStatic
    fun getRomName(): String = getManufacturer().lowercase(Locale.US).let { if (it in markets) it else "other" }

    @JvmStatic
    fun isSamsung(): Boolean = getRomName() == "samsung"

    /**
     * Empty for "other", because that key is never in the map.
     */
    @JvmStatic
    fun getMarketPackageName(): String = markets[getRomName()] ?: ""
}
