/*
 * Shows toasts from a string resource or from text, posting the display onto the UI thread through
 * a bolts Task so callers on other threads can use it.
 */
package ares;

import android.content.Context;
import android.text.TextUtils;

import bolts.Task;

import java.util.concurrent.Callable;

public class MessageHelper {
    public static void showToast(Context context, int i) {
        if (context == null) {
            return;
        }
        showToastAsync(context, context.getString(i));
    }

    public static void showToastWithDuration(Context context, String str, int i) {
        try {
            // Any exception thrown while showing the toast is swallowed, so a failed toast does
            // nothing.
            Toaster.show(context, str, i);
        } catch (Exception unused) {
        }
    }

    public static void showToastAsync(final Context context, final String message) {
        // Null or empty text schedules nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Task.call(new Callable<Void>() {
            @Override
            public final Void call() throws Exception {
                MessageHelper.showToastWithDuration(context, message, 0);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
