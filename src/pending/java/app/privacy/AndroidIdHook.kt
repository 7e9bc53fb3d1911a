/*
 * When c[1] is "android_id", stores the b() string under "aid" in the multi-process
 * "privacy_shield" MMKV store, and b(param) later returns it through setResult.
 */
package app.privacy

import com.tencent.mmkv.MMKV
import p.a.a.a.c

class AndroidIdHook: c() {
    private val cacheKey = "aid"
    private val mmkv = MMKV.mmkvWithID("privacy_shield", MMKV.MULTI_PROCESS_MODE)
    override fun a(param: a) {
        if (param.c[1] == "android_id") {
            // This is skipped when b(param) already answered from the store and set "flag", so a
            // returned value is not written again; null is never stored.
            if (!param!!.a().getBoolean("flag") && (param!!.b() != null)) {
                mmkv.encode(cacheKey, param.b() as String)
            }
        }
    }

    override fun b(param: a) {
        if (param.c[1] == "android_id") {
            val result = mmkv.decodeString(cacheKey)
            if (result != null) {
                param.setResult(result)
                param!!.a().putBoolean("flag", true)
            }
        }
    }
}
