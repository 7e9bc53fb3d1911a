/*
 * Applies a chosen locale to a Resources object and reports the locale currently used for display
 * text.
 */
package account.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils {
    /**
     * Returns true only when the configuration was replaced. A null locale, an empty language, the
     * very same object as the default locale, or any thrown exception all give false and change
     * nothing.
     */
    public static boolean updateLocale(Resources resources, Locale newLocale) {
        Configuration config;
        if (newLocale == null) {
            return false;
        }
        try {
            if (!TextUtils.isEmpty(newLocale.getLanguage()) && Locale.getDefault() != newLocale) {
                config = new Configuration(resources.getConfiguration());
                config.locale = newLocale;
                if (Build.VERSION.SDK_INT > 17) {
                    config.setLayoutDirection(newLocale);
                }
                resources.updateConfiguration(config, resources.getDisplayMetrics());
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static Locale getCurrentLocale() {
        // Above API 24 the display category is read, which can differ from the general default.
        if (Build.VERSION.SDK_INT > 24) {
            return Locale.getDefault(Locale.Category.DISPLAY);
        }
        return Locale.getDefault();
    }
}
