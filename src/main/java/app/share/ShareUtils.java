/*
 * Sends the app name as plain text through a system chooser whose title is the share menu string.
 */
package app.share;

import android.content.Context;
import android.content.Intent;

import com.fenvilor.video.R;

/** The me page's share row: hands the app's name to the system's share sheet. */
public final class ShareUtils {
    private ShareUtils() {
    }

    public static void share(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
        Intent chooser = Intent.createChooser(send, context.getString(R.string.menu_share));
        // Starting an activity from a context that is not an Activity needs a new task, or Android
        // refuses the start.
        if (!(context instanceof android.app.Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
