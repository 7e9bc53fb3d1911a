/*
 * Calls entry points on DPInitProxy by reflection, so callers do not depend on that class
 * directly. Each method builds a fresh ReflectHelper for the class, looks up one method by name
 * and parameter types, and invokes it. Every Throwable is caught, so a missing class or method
 * never reaches the caller. Failures are only reported: init prints the stack trace, the two
 * preload calls and setTokenResult log under RInitHelper, and getVodVersion falls back to a
 * default string.
 */
package m.g.h.b.c.widget;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdkConfig;

import app.sdk.internal.base.core.util.ErrorLogger;
import app.sdk.internal.base.core.util.ReflectHelper;

public class SdkInitHelper {

    public static void init(Context context, DPSdkConfig config) {
        try {
            ReflectHelper helper = ReflectHelper.of("com.bytedance.sdk.dp.DPInitProxy");
            helper.method("init",
                    new Class[]{Context.class, DPSdkConfig.class});
            helper.invoke(context, config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void drawPreload() {
        try {
            ReflectHelper helper = ReflectHelper.of("com.bytedance.sdk.dp.DPInitProxy");
            helper.method("drawPreload", new Class[0]);
            helper.invoke();
        } catch (Throwable e) {
            ErrorLogger.error("RInitHelper", "drawPreload reflect error: ", e);
        }
    }

    public static void drawPreload2() {
        try {
            ReflectHelper helper = ReflectHelper.of("com.bytedance.sdk.dp.DPInitProxy");
            helper.method("drawPreload2", new Class[0]);
            helper.invoke();
        } catch (Throwable e) {
            ErrorLogger.error("RInitHelper", "drawPreload2 reflect error: ", e);
        }
    }

    public static String getVodVersion() {
        try {
            ReflectHelper helper = ReflectHelper.of("com.bytedance.sdk.dp.DPInitProxy");
            helper.method("getVodVersion", new Class[0]);
            return (String) helper.invoke();
        } catch (Throwable e) {
            // A missing proxy or failed call reports version "0.0" rather than null.
            return "0.0";
        }
    }

    public static void setTokenResult(boolean result) {
        try {
            ReflectHelper helper = ReflectHelper.of("com.bytedance.sdk.dp.DPInitProxy");
            helper.method("setTokenResult", new Class[]{boolean.class});
            // The value is boxed for the call while the lookup uses boolean.class, so the target
            // method must declare a primitive boolean parameter.
            helper.invoke(new Object[]{Boolean.valueOf(result)});
        } catch (Throwable e) {
            ErrorLogger.error("RInitHelper", "setTokenResult reflect error: ", e);
        }
    }
}
