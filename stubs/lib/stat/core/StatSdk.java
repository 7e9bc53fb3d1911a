package lib.stat.core;

/**
 * Stand-in for the statistics SDK (lib.stat.core), which no registry serves: it keeps the config
 * App starts it with.
 */
public final class StatSdk {
    public static Config config;

    public static void init(Config config) {
        StatSdk.config = config;
    }

    public abstract static class Config {
        public abstract String getAppName();

        public abstract String getChannel();

        public abstract int getProductId();

        public abstract String getVersion();
    }
}
