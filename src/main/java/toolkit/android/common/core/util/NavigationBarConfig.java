/*
 * Reports the navigation bar height in pixels, read from the platform's own resources by name. It
 * gives 0 unless the caller says a bar exists and the system's config_showNavigationBar is true;
 * otherwise it reads the portrait or the landscape height.
 */
package toolkit.android.common.core.util;

import android.content.Context;
import android.content.res.Resources;

/** The height of the system navigation bar, when the device shows one (0 otherwise). */
public final class NavigationBarConfig {
    private final Context context;
    private final boolean portrait;
    private final boolean hasNavigationBar;

    public NavigationBarConfig(Context context, boolean portrait, boolean hasNavigationBar) {
        this.context = context;
        this.portrait = portrait;
        this.hasNavigationBar = hasNavigationBar;
    }

    public int getNavigationBarHeight() {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform lacks a resource, so both lookups check for 0
        // before reading.
        int show = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (!hasNavigationBar || show == 0 || !res.getBoolean(show)) return 0;
        int id = res.getIdentifier(portrait ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
