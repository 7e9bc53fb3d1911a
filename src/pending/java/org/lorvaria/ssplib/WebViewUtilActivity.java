/*
 * Shows a web page in a WebView. When opened from an app list, it also shows a download button
 * that forwards clicks to a listener fetched from DownloadHelper. onCreate sets the layout, then
 * initView wires the views, configures the WebView and loads the URL taken from the intent,
 * finishing at once if there is none. Links the WebView cannot load itself are turned into Android
 * intents with their explicit target and URI grants removed. When no activity can handle such an
 * intent, it falls back to the market page of the intent's package. onDestroy tears the WebView
 * down so it stops loading and releases its resources.
 */
package org.lorvaria.ssplib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import java.net.URISyntaxException;
import java.util.regex.Pattern;

/**
 * 通用的显示WEB网页的Activity
 */
@Keep
public class WebViewUtilActivity extends Activity implements View.OnClickListener {

    public static final String TAG = "WebViewUtilActivity";

    public static final boolean DEBUG = false;
    public static final String URL = "url";
    public static final String FROM_APP_LIST = "FROM_APP_LIST";
    public static final String LISTENER = "LISTENER";

    public WebView mWebView;
    public ImageView ivBack;
    public TextView downloadCta;
    public String url = "";
    /**
     * Read from the FROM_APP_LIST extra. True makes the download button visible.
     */
    @Keep
    public boolean fromAppList;
    public IDownLoadPopListener iDownLoadPopListener;

    private void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        downloadCta = (TextView) findViewById(R.id.download_pop_button);
        ivBack.setOnClickListener(this);
        // The download button may be absent from the layout, so its click listener is attached
        // only when the view is found.
        if (downloadCta != null) {
            downloadCta.setOnClickListener(this);
        }

        // The listener is looked up under the fixed LISTENER key and may be null. onClick checks
        // for null before calling it.
        iDownLoadPopListener = DownloadHelper.getListener(LISTENER);
        // The WebView is configured before loadUrl below, so the first page already runs with
        // these settings and the link-handling client.
        initWebview();

        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra(URL);
            fromAppList = intent.getBooleanExtra(FROM_APP_LIST, false);
            if (url == null) {
                Uri data = intent.getData();
                if (data != null) {
                    url = data.getQueryParameter("url");
                }
            }
            // An empty or missing URL closes the activity instead of showing a blank page.
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
            } else {
                finish();
            }
        }
        if (fromAppList) {
            downloadCta.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebview() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript, DOM storage, databases, file and content access, and multiple windows are
        // all turned on for the loaded pages.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setGeolocationEnabled(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.supportMultipleWindows();
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowContentAccess(true);
        webSettings.setTextZoom(100);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // The user-gesture rule for media is set only above API 17, and mixed HTTP/HTTPS content
        // is allowed from API 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(true);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Returning true means the link was handled or dropped here. Otherwise the default
                // client behaviour lets the WebView load it.
                if (shouldOverrideUrlLoadingByAppInternal(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            private boolean shouldOverrideUrlLoadingByAppInternal(WebView view, String url) {
                // Web, file and inline schemes are left for the WebView to load itself.
                if (isAcceptedScheme(url)) {
                    return false;
                }
                Intent intent;
                try {
                    // Other links are parsed as intent URIs. One that cannot be parsed returns
                    // true, so the WebView neither loads it nor opens anything.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    Log.e(TAG, "URISyntaxException: " + e.getLocalizedMessage());
                    return true;
                }

                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector and removing the grant flags keeps a link
                // from naming an exact target or passing URI read or write permissions. The target
                // is then picked by resolving the browsable intent.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

                intent.setComponent(intent.resolveActivity(getPackageManager()));

                if (getPackageManager().resolveActivity(intent, 0) == null) {
                    return tryHandleByMarket(intent);
                } else {
                    try {
                        startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "ActivityNotFoundException: " + e.getLocalizedMessage());
                        // Returning false lets the WebView try to load the link itself.
                        return false;
                    }
                }
            }

            private boolean tryHandleByMarket(Intent intent) {
                String packageName = intent.getPackage();
                if (packageName != null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    try {
                        startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "tryHandleByMarket ActivityNotFoundException: " + e.getLocalizedMessage());
                        return false;
                    }
                }
                return false;
            }

            private boolean isAcceptedScheme(String url) {
                url = url.toLowerCase();
                return ACCEPTED_URI_SCHEME.matcher(url).matches();
            }

            public final Pattern ACCEPTED_URI_SCHEME = Pattern.compile("(?i)(" + // switch on case insensitive matching
                    "(?:http|https|ftp|file)://|" +
                    "(?:inline|data|about|javascript):|" +
                    "(?:.*:.*@)" +
                    ")(.*)");
        });

        mWebView.setWebChromeClient(new WebChromeClient());
    }

    public static void startWebViewActivity(Context context, String url, boolean isFromAppList) {
        Intent intent = new Intent(context, WebViewUtilActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(FROM_APP_LIST, isFromAppList);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and closes the activity only when there is nothing to
        // go back to.
        if(mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back icon closes the activity outright and skips page history.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.download_pop_button) {
            if (iDownLoadPopListener != null) { iDownLoadPopListener.onAdClick();}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The WebView is detached from its parent before it is stopped, cleared and destroyed.
            // Android expects a WebView to be out of the view hierarchy before destroy, and
            // destroy is the last call made on it.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
