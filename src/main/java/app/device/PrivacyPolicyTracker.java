/*
 * Sends one analytics event per privacy-policy choice, all under the PrivacyPolicy category.
 */
package app.device;

import app.toast.Analytics;

/** Reports what the user did with the privacy policy on the splash screen. */
public final class PrivacyPolicyTracker {
    public static void onShow() {
        Analytics.trackEvent("PrivacyPolicyShow", null, "PrivacyPolicy");
    }

    public static void onAgree() {
        Analytics.trackEvent("PrivacyPolicyAgree", null, "PrivacyPolicy");
        // Acceptance is stored after the event is sent, which ends PermissionUtil's restriction.
        app.core.AppContext.setPrivacyAccepted();
    }

    public static void onExit() {
        Analytics.trackEvent("PrivacyPolicyExit", null, "PrivacyPolicy");
    }
}
