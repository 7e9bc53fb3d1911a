/*
 * An eager singleton whose Config answers from AppContext.isDomestic on every call, so its two
 * flags are always opposite and follow any change in that value.
 */
package app.act.sdk.tracking;

import app.core.AppContext;
import app.device.PackageInfoUtil;

/**
 * The activation tracker's settings: abroad the request waits for the Google advertising id, at
 * home for the OAID.
 */
public class Tracker {

    public static final Tracker instance = new Tracker();
    public final Config config = new Config();

    public static Tracker getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Reads the first install time again on each call, through PackageInfoUtil and the app
     * context.
     */
    public static long getInstallTime() {
        return PackageInfoUtil.getFirstInstallTime(AppContext.getContext());
    }

    public static class Config {

        public boolean isRegistered() {
            return !AppContext.isDomestic();
        }

        public boolean isOaidEnabled() {
            return AppContext.isDomestic();
        }
    }
}
