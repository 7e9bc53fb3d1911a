/*
 * Builds an Intent for a URL string. http and https URLs open WebViewActivity with the URL in the
 * "url" extra, appscheme URIs are delegated to buildAppIntent with str2, and any other scheme
 * yields null.
 */
package app.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvilor.video.base.WebViewActivity;

public class UrlIntents {
    @Nullable
    public static Intent buildIntent(@NonNull Context context, @NonNull String str, @NonNull String str2) {
        Intent intent = null;
        // Despite the NonNull annotations, a null context or URL returns null rather than
        // throwing.
        if (!(context == null || str == null)) {
            Uri parse = Uri.parse(str);
            if ("http".equals(parse.getScheme()) || "https".equals(parse.getScheme())) {
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", str);
            }
            // Checked after the web schemes; since a URI has only one scheme, at most one branch
            // sets the intent.
            if ("appscheme".equals(parse.getScheme())) {
                intent = buildAppIntent(context, parse, str2);
            }
            // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-activity context
            if (intent != null && !(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
        }
        return intent;
    }

    public static Intent buildAppIntent(Context context, Uri uri, String str) {
        return null;
    }
}
