/*
 * Binds the JPush token to the current client id on the push server, on the same schedule as the
 * default binder but with its own _jpush-suffixed Prefs keys and the category_jpush event
 * category. Bound token, bind time and version code are stored in Prefs, and a pending token comes
 * from TokenStore's JPush slot. init starts a first attempt on the shared pool, a SCREEN_ON
 * receiver retries while unbound, and each outcome is reported through PushCore's callback when
 * allowed.
 */
package app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import app.device.PackageInfoUtil;
import base.common.runtime.device.ReportPolicy;

import org.json.JSONObject;

import app.push.sdk.core.api.PushRequests;
import app.core.AppContext;
import support.net.RequestCallback;
import support.prefs.Prefs;
import support.token.TokenStore;
import support.util.Bootstrap;
import support.util.Singleton;

public class JPushBinder {
    public Context context;
    public boolean bound = false;
    /**
     * Retries on screen-on only while no bind has succeeded in this process.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            if (!"android.intent.action.SCREEN_ON".equals(action)) {
                return;
            }

            if (!isBound(JPushBinder.this)) {
                retryBind(JPushBinder.this);
            }
        }
    };
    /**
     * getInstance returns the instance this holder keeps, built by create.
     */
    public static final Singleton<JPushBinder> factory = new Singleton<JPushBinder>() {

        @Override
        public JPushBinder create() {
            return new JPushBinder();
        }
    };

    public static JPushBinder getInstance() {
        return factory.get();
    }

    public static Context getContext(JPushBinder binder) {
        return binder.context;
    }

    public static void retryBind(JPushBinder binder) {
        binder.tryBind();
    }

    public static void reportBindFailure(JPushBinder binder) {
        binder.reportBindError();
    }

    public static boolean setBound(JPushBinder binder, boolean bound) {
        binder.bound = bound;

        return bound;
    }

    public static boolean isBound(JPushBinder binder) {
        return binder.bound;
    }

    /**
     * Skips without a client id or after a success. An app update, detected by a stored version
     * code that differs from the current one, returns the bound token to TokenStore and clears the
     * stored token and bind time. A stored token is rebound when expired; otherwise a pending
     * TokenStore token is sent once the interval has passed.
     */
    public final void tryBind() {
        if (TextUtils.isEmpty(AppContext.getClientId())) {
            return;
        }

        if (bound) {
            return;
        }

        String jTag = Prefs.getString(context, "_fcm_token_jpush");
        String vc = Prefs.getString(context, "_vc_jpush");

        if (!TextUtils.isEmpty(vc) && AppContext.getVersionCode() != Integer.parseInt(vc)) {
            TokenStore.setJPushToken(jTag);
            Prefs.putString("_fcm_token_jpush", "");
            Prefs.putString("_bind_time_jpush", "");

            jTag = null;
        }

        if (!TextUtils.isEmpty(jTag)) {
            if (isBindExpired()) {
                bindToken(jTag);
            }

            return;
        }

        if (!isBindExpired()) {
            return;
        }

        jTag = TokenStore.getJPushToken();

        if (TextUtils.isEmpty(jTag)) {
            return;
        }

        bindToken(jTag);
    }

    /**
     * Sends the bind-error event with category_jpush, if ReportPolicy allows it.
     */
    public final void reportBindError() {
        if (!ReportPolicy.isAllowed(context, 1)) {
            return;
        }

        Bundle extra = new Bundle();

        extra.putString("name_s", "_push");
        extra.putString("action_s", "bind");
        extra.putString("category_s", "category_jpush");
        extra.putString("result_code_s", "error");

        PushCore.getCallback().onEvent(67244405, extra);
    }

    /**
     * Unlike the default binder, a null stored time counts as not expired, so tryBind then sends
     * nothing. An empty or unparseable time leaves last at 0 and counts as expired, as does a
     * stored time later than now.
     */
    public final boolean isBindExpired() {
        long current = System.currentTimeMillis();

        String time = Prefs.getString(context, "_bind_time_jpush");

        if (time == null) {
            return false;
        }

        long last = 0L;

        try {
            last = Long.parseLong(time);
        } catch (NumberFormatException e) {
        }

        int tcp = PushSettings.getBindIntervalHours();

        if (current < last) {
            return true;
        }

        // Computed in int before widening; for example, 12 hours gives 43,200,000 ms, and values
        // up to 596 hours fit.
        return current - last > tcp * 60 * 60 * 1000;
    }

    /**
     * Must run before tryBind or bindToken, which read context. A registration failure is
     * swallowed, and the first attempt runs on the pool after Bootstrap.ensure().
     */
    public void init() {
        context = AppContext.getContext();

        IntentFilter screenFilter = new IntentFilter();

        screenFilter.addAction("android.intent.action.SCREEN_ON");

        try {
            context.registerReceiver(receiver, screenFilter);
        } catch (Exception e) {
        }

        ThreadPools.getExecutor().submit(new Runnable() {

            @Override
            public void run() {
                Bootstrap.ensure();

                retryBind(JPushBinder.this);
            }
        });
    }

    /**
     * Does nothing before init, for an empty tag, or without a client id.
     */
    public void bindToken(final String jTag) {
        if (context == null || TextUtils.isEmpty(jTag)) {
            return;
        }

        if (TextUtils.isEmpty(AppContext.getClientId())) {
            return;
        }

        ThreadPools.getExecutor().submit(new Runnable() {

            @Override
            public void run() {
                // Writing the time first means a failed request still delays the next attempt by a
                // full interval.
                Prefs.putString("_bind_time_jpush", String.valueOf(System.currentTimeMillis()));

                PushRequests.bindJPushToken(JPushBinder.getContext(JPushBinder.this), AppContext.getClientId(), jTag,
                        new RequestCallback(JPushBinder.getContext(JPushBinder.this)) {

                            @Override
                            public void onResult(int code, String desc, JSONObject data, Bundle extra) {
                                // On success the pending JPush token is cleared and the tag and
                                // version code are saved, so a later app update triggers a rebind.
                                if (code == 0) {
                                    TokenStore.setJPushToken("");

                                    Prefs.putString("_fcm_token_jpush", jTag);
                                    Prefs.putString("_vc_jpush", "" + PackageInfoUtil.getVersionCode(getContext()));

                                    setBound(JPushBinder.this, true);

                                    if (!ReportPolicy.isAllowed(context, 1)) {
                                        return;
                                    }

                                    Bundle extra2 = new Bundle();

                                    extra2.putString("name_s", "_push");
                                    extra2.putString("action_s", "bind");
                                    extra2.putString("category_s", "category_jpush");
                                    extra2.putString("result_code_s", "server");

                                    PushCore.getCallback().onEvent(67244405, extra2);
                                } else {
                                    setBound(JPushBinder.this, false);

                                    reportBindFailure(JPushBinder.this);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                setBound(JPushBinder.this, false);

                                reportBindFailure(JPushBinder.this);
                            }
                        });
            }
        });

    }
}
