/*
 * Stores headers in a concurrent map that getHeaders exposes directly, so later additions show up
 * in a map already handed out.
 */
package app.net.task;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 包装类，储存Header使用
 */
public class HeaderStore implements HeaderHolder {
    public Map<String, String> headers = new ConcurrentHashMap<>();

    @Override
    public void addHeader(String key, String value) {
        // The check also matters because ConcurrentHashMap rejects null keys and values; a
        // repeated key replaces the earlier value.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        headers.put(key, value);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }
}
