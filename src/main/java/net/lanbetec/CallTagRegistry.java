package net.lanbetec;

import androidx.annotation.AnyThread;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;

/**
 * Call tag 注册。<br>
 * 将 {@link okhttp3.Call} 对象与 call tag 一一对应
 */
public class CallTagRegistry {

    /**
     * Weak keys let finished calls be collected without removing their tags by hand. The
     * synchronized wrapper makes single get and put calls thread safe.
     */
    public static Map<Call, String> lanbeTec =
            Collections.synchronizedMap(new WeakHashMap<Call, String>());

    /**
     * Returns null for a call that has no tag or has already been collected.
     */
    @AnyThread
    public static String getCallTag(Call call) {
        return lanbeTec.get(call);
    }

}
