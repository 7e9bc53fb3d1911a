/*
 * Sends withdraw-screen events through Analytics. track and trackEvent log actions with a flag,
 * and trackPage logs a show event.
 */
package sdk.guide.core.analytics;

/**
 * Events of the withdraw ad-link screens: a name, its type and the ad position (flag) or page
 * they belong to.
 */
public final class Tracker {
    private Tracker() {
    }

    public static void track(String name, String type, String flag) {
        Analytics.log(Analytics.ACTION, name, type, null, null, flag);
    }

    public static void trackEvent(String name, String type, String flag) {
        // Alias for track.
        track(name, type, flag);
    }

    public static void trackPage(String name, String type, String from, String container) {
        Analytics.log(Analytics.SHOW, name, type, from, container, null);
    }
}
