/*
 * One static helper that shows a toast for the given text and duration.
 */
package ares;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast; the duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
 */
public class Toaster {
    public static void show(Context context, String text, int duration) {
        // The application context keeps the toast from holding an activity that may be closing.
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
