/*
 * Opens the private SharedPreferences file "sharedPrefs_withdraw_adLink_storage" for
 * LocalStorage's lazy preferences. invoke reads LocalStorage's context, so setAppContext must run
 * before the first getPreferences.
 */
package com.galmera.hulkadguidesdk.withdraw.internal;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/***
 * 提供记录存储所用的 SharedPreferences
 */
public final class PreferencesProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
    public static final PreferencesProvider INSTANCE = new PreferencesProvider();


    @Override
    public final SharedPreferences invoke() {
        return LocalStorage.INSTANCE.getAppContext().getSharedPreferences("sharedPrefs_withdraw_adLink_storage",
                Context.MODE_PRIVATE);
    }

    public PreferencesProvider() {
        // Arity 0, matching Function0.
        super(0);
    }
}
