/*
 * Has a single constant, which InstallTracker records per package for started installs.
 */
package sdk.guide.core.receiver;

/**
 * The screen from which an ad app's install was started.
 */
public enum SourceType {
    FROM_AD_DOWNLOAD_PACKAGES_ACTIVITY
}
