/*
 * Binds the push token kept under _fcm_token to the current client id on the push server, at most
 * once per bind interval. Persistent state lives in Prefs: the bound token, its bind time and the
 * app version code at binding. A token still waiting to be bound sits in TokenStore, and the
 * in-memory bound flag stops repeat attempts after a success. init starts a first attempt on the
 * shared pool, and a SCREEN_ON receiver retries while unbound. Results are reported through
 * PushCore's callback when ReportPolicy allows.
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

public class DefaultPushBinder {

    public boolean bound = false;
    public Context context;
    public Bundle extras;
    /**
     * On each screen-on broadcast, retries only while no bind has succeeded; intents with other
     * actions are ignored.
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

            if (!isBound(DefaultPushBinder.this)) {
                retryBind(DefaultPushBinder.this);
            }
        }
    };
    /**
     * getInstance returns the instance this holder keeps, built by create.
     */
    public static final Singleton<DefaultPushBinder> factory = new Singleton<DefaultPushBinder>() {

        @Override
        public DefaultPushBinder create() {
            return new DefaultPushBinder();
        }
    };

    public static DefaultPushBinder getInstance() {
        return factory.get();
    }

    public static Context getContext(DefaultPushBinder binder) {
        return binder.context;
    }

    public static void reportBindFailure(DefaultPushBinder binder) {
        binder.reportBindError();
    }

    public static boolean setBound(DefaultPushBinder binder, boolean bound) {
        binder.bound = bound;

        return bound;
    }

    public static boolean isBound(DefaultPushBinder binder) {
        return binder.bound;
    }

    public static void retryBind(DefaultPushBinder binder) {
        binder.tryBind();
    }

    /**
     * Compares now with the stored bind time against PushSettings' interval in hours. A null or
     * unparseable value makes parsing throw NumberFormatException, which leaves last at 0 and so
     * counts as expired. A stored time later than now also counts as expired.
     */
    public final boolean isBindExpired() {
        long current = System.currentTimeMillis();
        long last = 0L;

        try {
            last = Long.valueOf(Prefs.getString(context, "_bind_time"));
        } catch (NumberFormatException e) {
        }

        int tcp = PushSettings.getBindIntervalHours();

        if (current < last) {
            return true;
        }

        // The limit is computed in int before widening. With 24 hours it is 24 × 3,600,000 =
        // 86,400,000 ms, and values up to 596 hours fit.
        return current - last > tcp * 60 * 60 * 1000;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * Decides whether a bind request is due; nothing happens without a client id or after a
     * success in this process. If the version code stored at binding differs from the current one,
     * the bound token goes back into TokenStore and the stored token and bind time are cleared. A
     * stored token is rebound only when expired; otherwise a pending TokenStore token is sent once
     * the interval has passed.
     */
    public final void tryBind() {
        if (TextUtils.isEmpty(AppContext.getClientId())) {
            return;
        }

        if (bound) {
            return;
        }

        String fcmToken = Prefs.getString(context, "_fcm_token");
        String vc = Prefs.getString(context, "_vc");

        if (!TextUtils.isEmpty(vc) && AppContext.getVersionCode() != Integer.parseInt(vc)) {
            TokenStore.setFcmToken(fcmToken);
            Prefs.putString("_fcm_token", "");
            Prefs.putString("_bind_time", "");

            fcmToken = null;
        }

        if (!TextUtils.isEmpty(fcmToken)) {
            if (isBindExpired()) {
                bindToken(fcmToken);
            }

            return;
        }

        if (!isBindExpired()) {
            return;
        }

        fcmToken = TokenStore.getFcmToken();

        if (TextUtils.isEmpty(fcmToken)) {
            return;
        }

        bindToken(fcmToken);
    }

    /**
     * Sends the bind-error event with category_default, if ReportPolicy allows it.
     */
    public final void reportBindError() {
        if (!ReportPolicy.isAllowed(context, 1)) {
            return;
        }

        Bundle extra = new Bundle();

        extra.putString("name_s", "_push");
        extra.putString("action_s", "bind");
        extra.putString("category_s", "category_default");
        extra.putString("result_code_s", "error");

        PushCore.getCallback().onEvent(67244405, extra);
    }

    /**
     * Must run before tryBind or bindToken, since both read context. A failed receiver
     * registration is swallowed, leaving no screen-on retry. The first attempt runs on the pool
     * after Bootstrap.ensure().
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

                retryBind(DefaultPushBinder.this);
            }
        });
    }

    /**
     * Does nothing before init, for an empty token, or without a client id; the request itself
     * runs on the shared pool.
     */
    public void bindToken(final String token) {
        if (context == null || TextUtils.isEmpty(token)) {
            return;
        }

        if (TextUtils.isEmpty(AppContext.getClientId())) {
            return;
        }

        ThreadPools.getExecutor().submit(new Runnable() {

            @Override
            public void run() {
                // The bind time is written before the request. A failed request therefore still
                // holds off the next one: with no stored token, tryBind returns until the interval
                // has passed.
                Prefs.putString("_bind_time", String.valueOf(System.currentTimeMillis()));

                PushRequests.bindDefaultToken(DefaultPushBinder.getContext(DefaultPushBinder.this), AppContext.getClientId(), token,
                        new RequestCallback(DefaultPushBinder.getContext(DefaultPushBinder.this)) {

                            @Override
                            public void onResult(int code, String desc, JSONObject data, Bundle extra) {
                                // On success the pending token is cleared and the bound token and
                                // current version code are stored, which is what lets tryBind
                                // detect an app update later.
                                if (code == 0) {
                                    TokenStore.setFcmToken("");

                                    Prefs.putString("_fcm_token", token);
                                    Prefs.putString("_vc", "" + PackageInfoUtil.getVersionCode(getContext()));

                                    setBound(DefaultPushBinder.this, true);

                                    if (!ReportPolicy.isAllowed(context, 1)) {
                                        return;
                                    }

                                    Bundle extra2 = new Bundle();

                                    extra2.putString("name_s", "_push");
                                    extra2.putString("action_s", "bind");
                                    extra2.putString("category_s", "category_default");
                                    extra2.putString("result_code_s", "server");

                                    PushCore.getCallback().onEvent(67244405, extra2);
                                } else {
                                    // A non-zero code is handled like a transport error: the
                                    // binder stays unbound and the error event is reported.
                                    setBound(DefaultPushBinder.this, false);

                                    reportBindFailure(DefaultPushBinder.this);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                setBound(DefaultPushBinder.this, false);

                                reportBindFailure(DefaultPushBinder.this);
                            }
                        });
            }
        });

    }
}
