/*
 * Wraps one private SharedPreferences file. Writes use apply, so reads in the same process see
 * them at once while the disk write happens later.
 */
package org.lorvaria.ssplib

import android.content.Context

/** The SDK's own preferences. */
object SspSharePref {
    private const val NAME = "ssp_lib_pref"

    @JvmStatic
    fun getInt(context: Context, key: String, defValue: Int): Int =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defValue)

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getStringSet(context: Context, key: String): Set<String> =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getStringSet(key, null) ?: emptySet()

    @JvmStatic
    fun putStringSet(context: Context, key: String, value: Set<String>) {
        // Stores the set as given. OpenGuideManager passes a new set built with + or -, rather
        // than changing the one it read.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putStringSet(key, value).apply()
    }
}
