/*
 * Maps an ad type to one of three shared pickers and returns the activity class that picker
 * resolves. Each picker is created on first use and kept in a static field, so later calls reuse
 * it and its cached result.
 */
package app.ads.activity.select;

public class ActivitySelector {

    public static NativePicker nativePicker;
    public static InterstitialPicker interstitialPicker;
    public static SplashPicker splashPicker;

    public static Class getActivity(AdType type, Class defaultClass) {

        // Every AdType constant has a case below, so picker is non-null by the time resolve is
        // called.
        ActivityPicker picker = null;
        switch (type) {
            case TYPE_INTERSTITIAL:
                if (interstitialPicker == null) {
                    interstitialPicker = new InterstitialPicker();
                }
                picker = interstitialPicker;
                break;
            case TYPE_SPLASH:
                if (splashPicker == null) {
                    splashPicker = new SplashPicker();
                }
                picker = splashPicker;
                break;
            case TYPE_NATIVE:
                if (nativePicker == null) {
                    nativePicker = new NativePicker();
                }
                picker = nativePicker;
                break;
        }

        return picker.resolve(defaultClass);

    }


}
