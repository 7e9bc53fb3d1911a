/*
 * Caches the default WebView user agent in a volatile static, computed on the first getUserAgent
 * call. On API 17 and later, init asks WebSettings directly; on older versions it builds a
 * temporary WebView, reads its string and destroys it.
 */
package org.lorvaria.ssplib.util;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.core.AppContext;

public class WebViews {
    
    public static final boolean DEBUG = false;
    public static final String TAG = "WebViews";
    
    public static volatile String ua;
    public static String getUserAgent() {
        // Concurrent first calls may each run init, and the last result written is kept.
        if (ua == null) {
            init();
        }
        return ua;
    }
    
    public static void init() {
        Context context = AppContext.getContext();
        if (Build.VERSION.SDK_INT >= 17) {
            ua = WebSettings.getDefaultUserAgent(context.getApplicationContext());
        } else {
            WebView webView = new WebView(context.getApplicationContext());
            ua = webView.getSettings().getUserAgentString();
            webView.destroy();
        }
    }
}
