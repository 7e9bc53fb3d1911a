/*
 * Pairs a settings intent with its GuideTarget and can test and start it.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;

import app.core.AppContext;

/**
 * The settings page that turns a permission on: the intent that opens it and where it lands.
 */
public class PageInfo {
    public final Intent intent;
    public final GuideTarget target;

    public PageInfo(Intent intent, GuideTarget target) {
        // The flag is added to the caller's intent itself, and it lets open start the page from a
        // non-Activity context.
        this.intent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.target = target;
    }

    public GuideTarget getTarget() {
        return target;
    }

    /** A page is valid when the device has an activity that opens it. */
    public boolean isValid() {
        return AppContext.getContext().getPackageManager().resolveActivity(intent, 0) != null;
    }

    public void open(Context context) {
        // Throws ActivityNotFoundException if nothing matches, so check isValid first.
        context.startActivity(intent);
    }
}
