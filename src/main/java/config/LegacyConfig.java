package config;

import android.content.Context;

/**
 * Shorthand for a {@link PropertyConfig} without a second id and with the
 * flag off; it is registered for cloud file updates.
 */
@Deprecated
public class LegacyConfig extends PropertyConfig {
    /**
     * Passes the four-argument constructor, which always registers with EventHub for cloud file
     * updates.
     */
    public LegacyConfig(Context context, String namespace) {
        super(context, namespace, null, false);
    }
}
