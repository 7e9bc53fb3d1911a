/*
 * A lazily created singleton whose getters read the strategy server's properties on every call.
 * The instance holds no state, and getInstance does not keep the context it is given.
 */
package ad.strategy.config;

import android.content.Context;

import app.core.AppContext;

/**
 * Settings of the ad strategy server, read from the cloud file "hulk_strategy_server.prop": whether
 * strategies are asked from the server (off by default: the local strategies are used), its address,
 * and how long a strategy stays cached when the server gives no duration.
 */
public class ServerConfigManager {

    public static final String PROP_FILE = "hulk_strategy_server.prop";
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    public static final long DEFAULT_CACHE_DURATION = 30 * 60 * 1000L;

    public static volatile ServerConfigManager instance;

    public static ServerConfigManager getInstance(Context context) {
        // Double-checked locking; the volatile field lets other threads see the finished instance.
        if (instance == null) {
            synchronized (ServerConfigManager.class) {
                if (instance == null) {
                    instance = new ServerConfigManager();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        // Only the exact string "1" enables; a missing key reads as "0".
        return "1".equals(AppContext.getProperty(PROP_FILE, "enable", "0"));
    }

    public String getUrl() {
        return AppContext.getProperty(PROP_FILE, "url", "");
    }

    public long getDefaultCacheDuration() {
        try {
            // A non-numeric value falls back to the default; for example, "600000" gives ten
            // minutes.
            return Long.parseLong(AppContext.getProperty(PROP_FILE, "cache_duration", String.valueOf(DEFAULT_CACHE_DURATION)));
        } catch (NumberFormatException e) {
            return DEFAULT_CACHE_DURATION;
        }
    }
}
