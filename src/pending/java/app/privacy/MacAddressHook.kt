/*
 * Stores the ByteArray from b() under "mac" in the "privacy_shield" store and returns it later via
 * setResult, setting "flag" so that value is not written back.
 */
package app.privacy

import com.tencent.mmkv.MMKV
import p.a.a.a.c

class MacAddressHook: c() {
    private val store = MMKV.mmkvWithID("privacy_shield", MMKV.MULTI_PROCESS_MODE)
    private val cacheKey = "mac"

    override fun a(param: a?) {
        if (param != null && !param.a().getBoolean("flag")) {
            param.b() ?: return
            store.encode(cacheKey, param.b() as ByteArray)
        }
    }

    override fun b(param: a?) {
        // A null param exits the block without doing anything.
        store.decodeBytes(cacheKey)?.run {
            param ?: return@run
            param.setResult(this)
            param.a().putBoolean("flag", true)
        }
    }
}
