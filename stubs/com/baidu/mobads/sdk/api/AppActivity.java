/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which no registry serves: the SDK's screen. Here it shows the full-screen ad that asked for it (FullScreenVideoAd,
 * RewardVideoAd) and closes with it.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AppActivity extends Activity {
    static boolean lpShowWhenLocked;
    /** The ad that asked for the screen, until the screen takes it. */
    static Ad pending;

    /** An ad that this screen shows. */
    interface Ad {
        void showIn(Activity activity);
    }

    public static void canLpShowWhenLocked(boolean show) {
        lpShowWhenLocked = show;
    }

    static void open(Context context, Ad ad) {
        pending = ad;
        context.startActivity(new Intent(context, AppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ad ad = pending;
        pending = null;
        if (ad == null) {
            finish();
        } else {
            ad.showIn(this);
        }
    }
}
