/*
 * Abstract base for an ad provider: subclasses supply a name, a priority and a config, and may
 * override the hooks for loading, showing and retrying. Those hooks return null, false or true as
 * written here. The config and the AdManager are each created lazily on first use under a lock on
 * this object, and each has a reflective fallback.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;

import adlib.core.AdListener;
import adlib.core.AdLoader;
import adlib.core.AdManager;
import adlib.core.NativeAd;
import adlib.core.config.AdConfig;
import adlib.core.data.model.AdData;
import adlib.core.request.AdRequest;

public abstract class BaseAdProvider {
    public AdManager adManager;

    public AdConfig config;

    public abstract AdConfig createConfig();

    public AdConfig getConfig() {
        // The fast path skips the lock once config is set. Inside the lock the null check is
        // repeated, so two threads racing here call createConfig only once.
        if (config != null) {
            return config;
        }
        synchronized (this) {
            if (config == null) {
                config = createConfig();
                if (config == null) {
                    // If the subclass returns null, a reflective instance is tried. newInstance
                    // returns null on any failure, so config can still be null, and the next call
                    // tries again.
                    config = newInstance("");
                }
            }
        }
        return config;
    }

    public abstract String getName();

    public abstract int getPriority();

    public long getTimeout() {
        // 1 × 60 × 60 × 1000 = 3,600,000 ms, one hour.
        return 1 * 60 * 60 * 1000;
    }

    public long getMinInterval() {

        // 15 × 60 × 1000 = 900,000 ms, 15 minutes.
        return 15 * 60 * 1000;
    }

    @SuppressWarnings("unchecked")
    public <T> T newInstance(String name) {
        T instance = null;

        try {
            Constructor<?> constructor = Class.forName(name).getDeclaredConstructor();
            constructor.setAccessible(true);
            instance = (T) constructor.newInstance();
        } catch (Exception ignored) {
        }

        return instance;
    }

    public AdManager getManager() {
        if (adManager != null) {
            return adManager;
        }
        synchronized (this) {
            if (adManager != null) {
                return adManager;
            }
            AdManager manager;
            try {
                // Looks up a static getInstance method by reflection. Any exception here,
                // including a ClassCastException from the cast, selects DefaultAdManager instead.
                manager = (AdManager) Class.forName("").getDeclaredMethod("getInstance").invoke(null);
            } catch (Exception localException) {
                manager = new fallback.manager.DefaultAdManager();
            }
            adManager = manager;

            return adManager;
        }
    }

    public Class<BaseAdProvider> getType() {
        // Returns the base class whatever the subclass is.
        return BaseAdProvider.class;
    }

    public long getExpireInterval() {
        // 48 × 60 × 60 × 1000 = 172,800,000 ms, 48 hours.
        return 48 * 60 * 60 * 1000;
    }

    public Drawable getDrawable(Context context) {
        return null;
    }

    /**
     * Both loadAd overloads return null unless overridden, so a provider that overrides neither
     * yields no loader.
     */
    public AdLoader loadAd(Context context, AdRequest param) {
        return null;
    }

    public AdLoader loadAd(Activity activity, AdRequest param) {
        return null;
    }

    public NativeAd createNativeAd(AdData param) {
        return null;
    }

    public AdListener getListener() {
        return null;
    }

    public int getRetryCount() {
        return 4;
    }

    public long getRefreshInterval() {
        return 3600000L;
    }

    public boolean isSupported() {
        // isSupported and the show, ready, retry and preload checks default to false, while
        // isAllowed and canLoad default to true. A subclass that overrides nothing is therefore
        // unsupported but not blocked.
        return false;
    }

    public boolean isAllowed(Context context) {
        return true;
    }

    public boolean canLoad(Context context, AdData param) {
        return true;
    }

    public boolean shouldSkip(Context context, AdRequest param) {
        return false;
    }

    public boolean canShowAd(Context context, @Nullable AdRequest param) {
        return false;
    }

    public boolean shouldShow(Context context, String name) {
        return false;
    }

    public boolean isReady(Context context, AdRequest param) {
        return false;
    }

    public boolean shouldRetry(Context context, AdRequest request) {
        return false;
    }

    public boolean shouldPreload(Context context) {
        return false;
    }

    public boolean isTestMode(Context context) {
        return false;
    }
}
