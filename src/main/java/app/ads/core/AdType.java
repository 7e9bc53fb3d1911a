/*
 * Kinds of ad the loaders produce, each with a display label; for example NATIVE has the label
 * "Native".
 */
package app.ads.core;

import androidx.annotation.NonNull;

public enum AdType {

    INTERSTITIAL("Interstitial"),
    NATIVE("Native"),
    REWARD_VIDEO("RewardVideo"),
    SPLASH("Splash"),

    ;

    @NonNull
    public final String label;

    AdType(@NonNull String label) {
        this.label = label;
    }

    @NonNull
    public String getLabel() {
        return label;
    }

}
