/*
 * init takes any context and passes its application context, cast to Application, to
 * StartupInterceptor's start.
 */
package app.sdk.init.core;

import android.app.Application;
import android.content.Context;

import mod.startup.core.task.StartupInterceptor;

/**
 * Starts the SDKs once the user has agreed to the privacy policy on the splash screen: the start
 * tasks App registered, which StartupInterceptor held back until then.
 */
public final class SdkInitializer {
    public static void init(Context context) {
        StartupInterceptor.INSTANCE.start((Application) context.getApplicationContext());
    }
}
