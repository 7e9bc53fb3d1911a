/*
 * Reads string settings through AppContext.getString, keyed by a file name and a key, and turns
 * them into strings, booleans, ints and longs, each with its own fallback. Every typed getter goes
 * to AppContext, either directly or through the two-argument get. Each one logs the outcome only
 * when SspSdkKt.DEBUG is set. The class holds no state and is used through its single INSTANCE.
 */
package org.lorvaria.ssplib;

import android.text.TextUtils;
import android.util.Log;

import app.core.AppContext;

import kotlin.jvm.internal.Intrinsics;

public final class PropFile {

    public static final PropFile INSTANCE = new PropFile();

    /**
     * Passes null as the default, so an absent entry and any exception thrown by the lookup both
     * end as a null return, because the catch takes every Exception type.
     */
    public final String get(String fileName, String key) {
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(key, "key");

        String value = null;

        try {
            value = AppContext.getString(fileName, key, null);

            if (SspSdkKt.DEBUG) {
                Log.v("SspLibAA", "PropFile -> get: (" + fileName + " -> " + key + "): " + value);
            }
        } catch (Exception e) {
            if (SspSdkKt.DEBUG) {
                Log.v("SspLibAA", "PropFile -> get: no value from file: (" + fileName + " -> " + key + ")");
            }
        }

        return value;
    }

    public final boolean getBoolean(String fileName, String key, boolean exceptFalse) {
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(key, "key");

        String value = get(fileName, key);

        // With exceptFalse set, only the exact string "0" gives false, so a missing or null value
        // reads as true; without it, only "1" gives true. For example, a stored "yes" returns true
        // in the first mode and false in the second.
        return exceptFalse ? !TextUtils.equals(value, "0") : TextUtils.equals(value, "1");
    }

    public final int getInt(String fileName, String key, String defaultValue) {
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(defaultValue, "defaultValue");

        int value = 0;

        try {
            // The default string is parsed too, so an unparsable default such as "abc" lands in
            // the catch and the method returns 0. Only NumberFormatException is caught here, so
            // other lookup failures propagate to the caller.
            value = Integer.valueOf(AppContext.getString(fileName, key, defaultValue));

            if (SspSdkKt.DEBUG) {
                Log.v("SspLibAA", "PropFile -> getInt: (" + fileName + " -> " + key + "): " + value);
            }
        } catch (NumberFormatException e) {
            if (SspSdkKt.DEBUG) {
                Log.v("SspLibAA", "PropFile -> get: no value from file: (" + fileName + " -> " + key + ")");
            }
        }

        return value;
    }

    public final long getLong(String fileName, String key, String defaultValue) {
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(defaultValue, "defaultValue");

        long value = 0L;

        try {
            String cloudValue = AppContext.getString(fileName, key, defaultValue);

            // A null from the lookup fails this check with an exception instead of falling back to
            // 0.
            Intrinsics.checkExpressionValueIsNotNull(cloudValue, "cloudValue");

            value = Long.parseLong(cloudValue);

            if (SspSdkKt.DEBUG) {
                Log.v("SspLibAA", "PropFile -> getLong: (" + fileName + " -> " + key + "): " + value);
            }
        } catch (NumberFormatException e) {
            if (SspSdkKt.DEBUG) {
                Log.v("SspLibAA", "PropFile -> get: no value from file: (" + fileName + " -> " + key + ")");
            }
        }

        return value;
    }

    public final String get(String fileName, String key, String defaultValue) {
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(defaultValue, "defaultValue");

        String value = get(fileName, key);
        // Both null and "" are replaced by defaultValue, which was already checked non-null, so
        // the returned value is never null.
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }

        if (value == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        return value;
    }
}
