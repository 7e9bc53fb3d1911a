/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which no registry serves: the SDK's screen,
 * here the plain screen that shows a full-screen ad (FullScreenVideoAd, RewardVideoAd).
 */
package com.baidu.mobads.sdk.api;

import adstandin.PlainAdActivity;

public class AppActivity extends PlainAdActivity {
    static boolean lpShowWhenLocked;

    public static void canLpShowWhenLocked(boolean show) {
        lpShowWhenLocked = show;
    }
}
