/*
 * Loads a task's URL in a JavaScript-enabled WebView. start packs the url, task id and source into
 * the intent; onCreate reads only the url.
 */
package com.norvolix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.dialog.BaseActivity;

/** The web page of an h5 task (TaskType.H5_TASK). */
public class AresH5Activity extends BaseActivity {

    public static void start(Context context, String url, int taskId, String fromSource) {
        Intent intent = new Intent(context, AresH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("task_id", taskId);
        intent.putExtra("from_source", fromSource);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Runs after setContentView, so the WebView is already in place when initViews runs.
        initViews();
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
