/*
 * Logs the ad guide's events under the name "ad_guide" through Analytics.
 */
package sdk.guide.core.analytics;

/**
 * Events of the four-step ad guide dialog.
 */
public final class AdGuideTracker {
    private AdGuideTracker() {
    }

    public static void logAction(String type) {
        // Sends only the type, leaving source, container and flag null.
        Analytics.log(Analytics.ACTION, "ad_guide", type, null, null, null);
    }

    public static void logShown() {
        Analytics.log(Analytics.SHOW, "ad_guide", null, null, null, null);
    }
}
