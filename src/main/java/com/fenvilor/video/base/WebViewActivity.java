/*
 * Full-screen WebView page for one address: start builds the intent with the "url" extra, and
 * onCreate loads it.
 */
package com.fenvilor.video.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.base.BaseActivity;

/** Shows the web page given in the extra "url" (the agreements, the privacy policy). */
public class WebViewActivity extends BaseActivity {
    public static final String URL = "url";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class).putExtra(URL, url);
        // Starting an activity from a context that isn't an activity needs FLAG_ACTIVITY_NEW_TASK,
        // or startActivity throws.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a WebViewClient set, links load inside this view rather than opening another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(URL);
        // Without the extra the page stays blank.
        if (url != null) webView.loadUrl(url);
    }
}
