/*
 * Stores a non-null b() string under "mac_wf" when "flag" is unset, and b(param) returns the
 * stored string.
 */
package app.privacy

import com.tencent.mmkv.MMKV
import p.a.a.a.c

class WifiMacHook: c() {
    private val cacheKey = "mac_wf"
    private val store = MMKV.mmkvWithID("privacy_shield", MMKV.MULTI_PROCESS_MODE)
    override fun a(param: a) {
        if (!param.a().getBoolean("flag") && (param.b() != null)) {
                store.encode(cacheKey, param.b() as String)
        }
    }

    override fun b(param: a) {
        // setResult is called only when a value has already been stored.
        store.decodeString(cacheKey)?.run {
            param.setResult(this)
            param.a().putBoolean("flag", true)
        }
    }
}
