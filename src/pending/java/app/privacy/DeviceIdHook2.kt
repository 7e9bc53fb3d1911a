/*
 * Caches strings under key plus a slot number, and b(param) returns the cached value. If nothing
 * is cached, API 23 and above returns null when READ_PHONE_STATE is not granted.
 */
package app.privacy

import android.content.pm.PackageManager
import android.os.Build
import app.reflect.CurrentApplication
import com.tencent.mmkv.MMKV
import p.a.a.a.c

class DeviceIdHook2(private val key: String): c() {
    private val mmkv = MMKV.mmkvWithID("privacy_shield", MMKV.MULTI_PROCESS_MODE)

    override fun a(param: a) {
        if (!param.a().getBoolean("flag")) {
            val res = param.b() ?: return
            // The slot is c[0] only when c has more than one element, and negatives become 0. For
            // example, with key "k" and c[0] = -1 the value goes under "k0".
            var p = if (param.c.size > 1) (param.c[0] as Int) else 0
            if (p < 0) {
                p = 0
            }
            mmkv.encode(key + p, res as String)
        }
    }

    override fun b(param: a) {
        // This must compute the same slot as a(param) so lookups find what was stored.
        var p = if (param.c.size > 1) (param.c[0] as Int) else 0
        if (p < 0) {
            p = 0
        }
        val result = mmkv.decodeString(key + p)
        if (result != null) {
            param.setResult(result)
            param.a().putBoolean("flag", true)
        } else if (Build.VERSION.SDK_INT >= 23) {
            // Nothing cached and no phone-state permission: answer null
            if (CurrentApplication.getCurrentApplication()
                ?.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                // Setting "flag" here also keeps a(param) from storing anything for this call.
                param.setResult(null)
                param.a().putBoolean("flag", true)
            }
        }
    }
}
