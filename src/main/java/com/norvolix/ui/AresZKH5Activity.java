/*
 * Hosts a web page that the user must keep open for sixty seconds to earn a task reward. After the
 * first full page load a one-shot main-thread timer starts, and when it fires it marks the task as
 * done and requests the reward. If the reward request succeeds, a package-scoped broadcast can
 * report the coin count. Until the timer fires, back navigation and the title bar show an exit
 * confirmation instead of closing. Page load time and total time on screen are reported for the
 * task id and its source.
 */
package com.norvolix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norvolix.core.ui.R;

import app.ui.dialog.BaseActivity;
import app.withdraw.task.TaskApi;
import app.withdraw.task.TaskCallback;
import app.withdraw.task.bean.BtoModel;
import app.withdraw.task.bean.TaskPromotionBto;
import ares.AresLog;
import reward.dialog.RuleDialog;
import app.ads.EventTracker;

public class AresZKH5Activity extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public Handler handler;
    public String url;
    public String fromSource;
    /**
     * Set in onCreate. onDestroy uses it to measure the total time the page was shown.
     */
    public long startTime = 0L;
    /**
     * Reset on every page start, so each load-time report covers only the latest navigation.
     */
    public long pageStartTime = 0L;
    public int taskId;
    /**
     * Becomes true only when the sixty-second timer fires. It decides whether leaving needs the
     * exit dialog.
     */
    public boolean timerDone = false;
    /**
     * Guards startTimer, so later page loads or reloads never restart the countdown.
     */
    public boolean pageLoaded = false;
    public boolean shouldSendBroadcast = true;

    public static void startActivity(Context ctx, String url, int taskId, String fromSource) {
        // Defaults to sending the completion broadcast.
        startActivity(ctx, url, taskId, fromSource, true);
    }

    public static void startActivity(Context ctx, String url, int taskId, String fromSource, boolean shouldSendBroadCast) {
        Intent intent = new Intent(ctx, AresZKH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("task_id", taskId);
        intent.putExtra("from_source", fromSource);
        intent.putExtra("send_broadcast", shouldSendBroadCast);
        ctx.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Web history is unwound first. The exit dialog appears only when there is no page left to
        // go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (!timerDone) {
                showExitDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ares_activity_zk_layout);
        url = getIntent().getStringExtra("url");
        fromSource = getIntent().getStringExtra("from_source");
        shouldSendBroadcast = getIntent().getBooleanExtra("send_broadcast", true);
        // -1 when the caller supplied no task id. That value is still used in reports and the
        // reward request.
        taskId = getIntent().getIntExtra("task_id", -1);
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        startTime = System.currentTimeMillis();
        findViewById(R.id.ll_zk_title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timerDone) {
                    finish();
                } else {
                    showExitDialog();
                }
            }
        });
        initWebView();
        Toast.makeText(this, "阅读60秒领金币", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Cancels a pending timer, so a reward is never requested after the user has left the
            // page.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        long duration = System.currentTimeMillis() - startTime;
        EventTracker.reportH5PageShow(taskId, duration, fromSource);
    }


    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public final void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress can reach 100 more than once, for example when the page navigates. Each
                // time it does, a load duration is reported.
                if (newProgress == 100) {
                    // The reading timer starts only once, after the first full page load.
                    if (!pageLoaded) {
                        pageLoaded = true;
                        startTimer();
                    }

                    progressBar.setVisibility(View.GONE);
                    long duration = System.currentTimeMillis() - pageStartTime;
                    EventTracker.reportH5PageLoad(taskId, duration, fromSource);

                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageStartTime = System.currentTimeMillis();
            }


        });
        // Both settings are applied before loadUrl, so the first page runs with JavaScript
        // enabled.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        loadUrl();
    }


    // Only URLs carrying one of the known scheme prefixes are loaded, with the prefix stripped.
    public final void loadUrl() {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("zk_lucky://")) {
                url = url.replace("zk_lucky://", "");
            } else if (url.contains("zk_normal://")) {
                url = url.replace("zk_normal://", "");
            } else {
                finish();
                return;
            }
            AresLog.debug("AresZKH5Activity", "loadUrl : " + url);
            webView.loadUrl(url);
        } else {
            finish();
        }

    }


    public final void startTimer() {
        if (handler == null) {
            // Created lazily on the main looper, so the runnable can touch activity state and show
            // toasts directly.
            handler = new Handler(Looper.getMainLooper());
        }
        // Clears any earlier pending countdown, so at most one reward request is ever scheduled.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set before the request, so leaving the page is allowed even if the reward
                // request later fails.
                timerDone = true;
                requestReward(taskId);
            }
        }, 60 * 1000L);
    }

    public final void showExitDialog() {
        RuleDialog.Builder builder = new RuleDialog.Builder(this, "任务未达成",
                "还未完成任务要求，现在退出将无法获得奖励，确定退出吗？", "狠心退出");
        builder.confirmText = "继续领奖";
        // Confirming the dialog finishes the activity, and the reward is lost because onDestroy
        // cancels the timer.
        builder.confirmListener = new RuleDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        };
        builder.build().show();
    }

    public final void requestReward(int taskId) {
        // The taskId parameter shadows the field. Here both hold the same value, because
        // startTimer passes the field.
        TaskApi.fetchTaskByCode(taskId, new TaskCallback() {
            @Override
            public void onSuccess(BtoModel model) {
                TaskPromotionBto data = (TaskPromotionBto) model;
                Toast.makeText(AresZKH5Activity.this, "任务已完成", Toast.LENGTH_LONG).show();
                if (shouldSendBroadcast) {
                    // setPackage limits delivery to receivers in this app. The broadcast carries
                    // the task id and the coin count from the response.
                    Intent intent = new Intent("com.action.ares.zk.watch");
                    intent.setPackage(getPackageName());
                    intent.putExtra("task_id", AresZKH5Activity.this.taskId);
                    intent.putExtra("gold_num", data.getCoinCount());
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

}
