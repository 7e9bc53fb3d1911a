/*
 * Runs a one-shot callback when a given package is freshly installed. addInstallCallback stores
 * the callback by application id and registers the receiver on first use. onReceive then takes the
 * package name from the broadcast, opens the app guide, removes the callback and runs it. Once the
 * last callback is removed the receiver is unregistered, so registration tracks whether any caller
 * is still waiting. All state is static and shared through INSTANCE.
 */
package org.lorvaria.ssplib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SspAppInstallReceiver extends BroadcastReceiver {

    public static final SspAppInstallReceiver INSTANCE = new SspAppInstallReceiver();
    /**
     * Keyed by application id, so a second callback for the same package replaces the first;
     * insertion order is kept.
     */
    public static final Map<String, Function0<Unit>> mInstallCallbackMap = new LinkedHashMap<>();

    /**
     * Prevents registering twice and prevents unregistering a receiver that is not registered.
     */
    public static boolean mRegistered;

    private void ensureRegistered() {
        if (!mRegistered) {
            mRegistered = true;

            Context context = SspSdk.Companion.getContext$ssplib_1_6_0_glide4xRelease();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_FIRST_LAUNCH);
            // Package broadcasts carry a package: URI, so without this scheme the filter would
            // match none of them.
            intentFilter.addDataScheme("package");

            context.registerReceiver(this, intentFilter);
        }
    }

    private Function0<Unit> removeInstallCallback(Context context, String applicationId) {
        Function0<Unit> callback = mInstallCallbackMap.remove(applicationId);
        // Unregisters as soon as the map is empty, whether or not a callback was found for this
        // id.
        tryUnregister(context);

        return callback;
    }

    private void tryUnregister(Context context) {
        if (mRegistered && mInstallCallbackMap.isEmpty()) {
            context.getApplicationContext().unregisterReceiver(this);
            mRegistered = false;
        }
    }

    public final void addInstallCallback(String applicationId, Function0<Unit> callback) {
        Intrinsics.checkParameterIsNotNull(applicationId, "applicationId");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        mInstallCallbackMap.put(applicationId, callback);
        ensureRegistered();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");

        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            // First-launch broadcasts are received but cause no action.
            case Intent.ACTION_PACKAGE_FIRST_LAUNCH:
                /* nothing */
                break;

            case Intent.ACTION_PACKAGE_ADDED:
                /**
                 * NOTE: Upgrade package will receive ACTION_PACKAGE_ADDED(App was install actually)
                 *       to avoid wrong behaviour such as "CheckWasAppInstall/SHOW AppOpenGuide" after app update
                 *       EXTRA_REPLACING = false check should be done
                 */
                Uri data = intent.getData();
                if (data == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Intrinsics.checkExpressionValueIsNotNull(data, "intent.data!!");
                // For a URI such as package:com.example.app, the scheme-specific part is
                // com.example.app, which is the map key.
                String applicationId = data.getSchemeSpecificPart();

                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    if (SspSdkKt.DEBUG) {
                        Log.i("SspLibAA", "SspAppInstallReceiver -> onReceive: ACTION_PACKAGE_ADDED: " + applicationId);
                    }

                    // The guide is opened for every fresh install, including packages that have no
                    // stored callback.
                    OpenGuideManager.INSTANCE.openAppGuide(context, applicationId);

                    Intrinsics.checkExpressionValueIsNotNull((Object) applicationId, "applicationId");
                    Function0<Unit> callback = removeInstallCallback(context, applicationId);

                    // Null when no callback was stored for this package.
                    if (callback != null) {
                        callback.invoke();
                    }
                }

                break;
        }
    }
}
