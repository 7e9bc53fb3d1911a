/*
 * Shared by the ad SDK stand-ins, which no registry serves: the plain screen a full-screen ad opens, showing
 * the ad that asked for it (declared in the manifest, as are its subclasses).
 */
package adstandin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import java.util.function.Consumer;

public class PlainAdActivity extends Activity {
    /** The ad that asked for a screen, until the screen takes it. */
    static Consumer<Activity> pending;

    /** Starts the screen, which hands itself to the ad. */
    public static void open(Context context, Class<? extends PlainAdActivity> screen, Consumer<Activity> ad) {
        pending = ad;
        context.startActivity(new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Consumer<Activity> ad = pending;
        pending = null;
        if (ad == null) {
            finish();
        } else {
            ad.accept(this);
        }
    }
}
