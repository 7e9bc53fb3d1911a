/*
 * Hosts the wheel page in a WebView, with a translucent mask stacked over it in a FrameLayout.
 * SelvaFenBridge is given this activity and is exposed to the page as "SelvaFen". The public
 * methods read the task id and source, show or hide the mask, resume spinning and make the reward
 * request.
 */
package com.norvolix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.selvafen.SelvaFenBridge;
import app.ui.dialog.BaseActivity;
import app.withdraw.task.TaskApi;
import app.withdraw.task.TaskCallback;
import app.withdraw.task.bean.TaskPromotionBto;

/**
 * The lucky wheel task (TaskType.LUCKY_TASK): a web page that talks to the app through
 * SelvaFenBridge; the coins it hands out are claimed on the lucky task.
 */
public class AresLuckyActivity extends BaseActivity {

    public WebView webView;
    public View animationMask;
    public int taskId;
    public String fromSource;

    public static void startActivity(Context context, int taskId, String fromSource) {
        Intent intent = new Intent(context, AresLuckyActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("from_source", fromSource);
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 when the intent has no task id.
        taskId = getIntent().getIntExtra("task_id", -1);
        fromSource = getIntent().getStringExtra("from_source");
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The page reaches the bridge under the global name SelvaFen.
        webView.addJavascriptInterface(new SelvaFenBridge(this), "SelvaFen");
        root.addView(webView);
        animationMask = new View(this);
        // Black at alpha 0x66, roughly 40% opaque, so the wheel shows dimmed through the mask.
        animationMask.setBackgroundColor(0x66000000);
        animationMask.setVisibility(View.GONE);
        // Added after the WebView, so the mask is drawn on top of the page.
        root.addView(animationMask);
        setContentView(root);
        initViews();
        String url = getIntent().getStringExtra("url");
        // The url is optional; without it the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public int getTaskId() {
        return taskId;
    }

    public String getFromSource() {
        return fromSource;
    }

    /** Dims the wheel while a reward popup is up. */
    public void toggleAnimationMask(boolean show) {
        animationMask.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Lets the page spin again once a reward popup is closed. */
    public void continueSpin() {
        // Calls the page's own continueSpin function; the null callback discards its return value.
        webView.evaluateJavascript("javascript:continueSpin()", null);
    }

    /** Claims the coins of one spin on the lucky task; a doubled reward is claimed as the task's double. */
    public void receiveReward(boolean doubled, int coins) {
        TaskCallback<TaskPromotionBto> callback = new TaskCallback<TaskPromotionBto>() {
            @Override
            public void onSuccess(TaskPromotionBto data) {
            }

            @Override
            public void onError(int code, String message) {
            }
        };
        // A doubled reward calls fetchTaskById with a null second argument; otherwise the call is
        // fetchTaskByCode. Both use the task id from the intent.
        if (doubled) {
            TaskApi.fetchTaskById(taskId, null, callback);
        } else {
            TaskApi.fetchTaskByCode(taskId, callback);
        }
    }
}
