/*
 * The three kinds of landing page that GuideRules gives each permission's settings intent.
 */
package app.permission;

/**
 * Where a permission's settings page lands: the app's settings (the user turns to the permission
 * there), the permission's own page, or a system list of apps (the user scrolls to this app).
 */
public enum GuideTarget {
    TO_SETTING, TO_PERMISSION_INFO, TO_WINDOW_MANAGER
}
