/*
 * Reads and writes typed values in one SharedPreferences file, named by PREFS_NAME, which
 * app.device.CryptoUtils.decode produces when the class loads. Every method gets the preferences
 * through sdk.prefs.PrefsStore.getSharedPreferences with that name. Writes through commit finish
 * on the calling thread; putString2 uses apply, which returns at once and writes in the
 * background.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Iterator;

public final class PrefsStore {
   public static final PrefsStore INSTANCE = new PrefsStore();
   public static final String PREFS_NAME = app.device.CryptoUtils.decode(new byte[]{54, -58, -10, 87, 70});

   /**
    * With apply, a later read of the same preferences sees the new value at once, but the disk
    * write happens afterwards.
    */
   public static void putString2(Context context, String key, String value) {
      SharedPreferences prefs = sdk.prefs.PrefsStore.getSharedPreferences(context, PREFS_NAME);
      prefs.edit().putString(key, value).apply();
   }

   @SuppressLint({"ApplySharedPref"})
   public static void putInt2(Context ctx, String key, int value) {
      sdk.prefs.PrefsStore.getSharedPreferences(ctx, PREFS_NAME).edit().putInt(key, value).commit();
   }

   @SuppressLint({"ApplySharedPref"})
   public static void putLong2(Context ctx, String key, long value) {
      sdk.prefs.PrefsStore.getSharedPreferences(ctx, PREFS_NAME).edit().putLong(key, value).commit();
   }

   @SuppressLint({"ApplySharedPref"})
   public static void putAll(Context ctx, Bundle data) {
      SharedPreferences prefs = sdk.prefs.PrefsStore.getSharedPreferences(ctx, PREFS_NAME);
      SharedPreferences.Editor editor = prefs.edit();
      Iterator<String> iterator = data.keySet().iterator();

      while(iterator.hasNext()) {
         String key = iterator.next();
         Object value = data.get(key);
         if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
         } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
         } else if (value instanceof String) {
            editor.putString(key, (String)value);
         } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
         }
      }

      editor.commit();
   }

   /**
    * A missing key reads as 0, so a stored 0 cannot be told from an absent key.
    */
   public static int getInt2(Context ctx, String key) {
      return sdk.prefs.PrefsStore.getSharedPreferences(ctx, PREFS_NAME).getInt(key, 0);
   }

   public static long getLong3(Context ctx, String key, long defaultValue) {
      return sdk.prefs.PrefsStore.getSharedPreferences(ctx, PREFS_NAME).getLong(key, defaultValue);
   }

   @SuppressLint({"ApplySharedPref"})
   public static void putBoolean2(Context ctx, String key, boolean value) {
      sdk.prefs.PrefsStore.getSharedPreferences(ctx, PREFS_NAME).edit().putBoolean(key, value).commit();
   }

   /**
    * A missing key reads as false.
    */
   public static boolean getBoolean2(Context ctx, String key) {
      return sdk.prefs.PrefsStore.getSharedPreferences(ctx, PREFS_NAME).getBoolean(key, false);
   }

   public static String getString3(Context context, String key, String defaultValue) {
      SharedPreferences prefs = sdk.prefs.PrefsStore.getSharedPreferences(context, PREFS_NAME);
      return prefs.getString(key, defaultValue);
   }
}
