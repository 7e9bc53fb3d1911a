/*
 * Declares remotely tunable switches, durations and counts, each as a static flag object holding
 * its config key and default. Each read goes through ConfigHolder's current provider at call time,
 * so nothing is cached here and a change of provider takes effect on the next read. If the holder
 * or its provider is absent, the default is used. Durations and integers are clamped into their
 * declared range after lookup, so even a default outside [min, max] comes back as the nearest
 * bound. Switches read an int, and any non-zero value means on.
 */
package device.remote;

import java.util.concurrent.TimeUnit;

import guard.core.internal.ConfigHolder;

/**
 * 远程配置项定义
 */
public class RemoteFlags {

    // The probes' switches and the device probe's interval: no key of the first commit names them,
    // so the remote config leaves them at their defaults.
    public static BoolFlag sensorSwitch = new BoolFlag("sensor_probe", true);
    /**
     * Defaults to on; it reads as off only while the provider returns 0 for its key, and any other
     * int keeps it on.
     */
    public static BoolFlag cameraSwitch = new BoolFlag("camera_probe", true);
    /**
     * The range is 0 to 30 minutes with a default of 1, so a provider value of 45 reads back as 30
     * and a negative value as 0.
     */
    public static DurationFlag deviceDuration = new DurationFlag("device_probe", 0, 30, 1, TimeUnit.MINUTES);

    static {
        new DurationFlag("Ca1U25K", 0, 30, 1, TimeUnit.MINUTES);
        new IntFlag("SNcwwo", 1, 10, 2);
    }

    /**
     * Each lettered switch defaults to on and is queried through isEnabled, so it is off only
     * while the provider returns 0 for its key.
     */
    public static BoolFlag switchA = new BoolFlag("zaZSjIj", true);
    public static BoolFlag switchB = new BoolFlag("badOZEH", true);
    public static BoolFlag switchC = new BoolFlag("fPXu7aX", true);

    static {
        new BoolFlag("APQlxpe", true);
    }

    /**
     * Like the switches above, these default to on and carry no range; only zero versus non-zero
     * from the provider matters.
     */
    public static BoolFlag switchD = new BoolFlag("PaqbbUA", true);
    public static BoolFlag switchE = new BoolFlag("UHnzpfL", true);
    public static BoolFlag switchF = new BoolFlag("PaGpJVt", true);
    public static BoolFlag switchG = new BoolFlag("lHq0oYv", true);
    public static BoolFlag switchH = new BoolFlag("TPKT9Ir", true);
    public static BoolFlag switchI = new BoolFlag("wBkXNW", true);
    public static BoolFlag switchJ = new BoolFlag("kH0E52R", true);
    public static BoolFlag switchK = new BoolFlag("KaI8efX", true);
    public static BoolFlag switchL = new BoolFlag("zPXq8k1", true);
    public static BoolFlag switchM = new BoolFlag("rxx43d", true);

    static {
        new BoolFlag("9Hg5llw", true);
    }

    //-------------------------------------------//
    //  刷新session间隔
    //-------------------------------------------//
    public static DurationFlag refreshInterval =
            new DurationFlag("FHpvxrg", 1, 14 * 24, 3, TimeUnit.HOURS);

    //-------------------------------------------//
    //  失败时重试间隔
    //-------------------------------------------//
    public static DurationFlag retryDelay =
            new DurationFlag("uPWuBCq", 1, 48, 1, TimeUnit.HOURS);

    //-------------------------------------------//
    //  同步session间隔
    //-------------------------------------------//
    public static DurationFlag syncInterval =
            new DurationFlag("kaUh2Aa", 10, 1440, 10, TimeUnit.MINUTES);

    //-------------------------------------------//
    //  推送session间隔
    //-------------------------------------------//
    public static DurationFlag pushInterval =
            new DurationFlag("dPPXXF0", 30, 1440, 30, TimeUnit.MINUTES);

    //-------------------------------------------//
    //  心跳上报间隔
    //  单位：分钟
    //-------------------------------------------//
    public static DurationFlag heartbeatInterval =
            new DurationFlag("iHgjFJV", 0, 20, 3, TimeUnit.MINUTES);

    //-------------------------------------------//
    //  打点查询间隔
    //  单位：分钟
    //-------------------------------------------//
    public static DurationFlag reportInterval =
            new DurationFlag("yGQOylJ", 30, 1440, 30, TimeUnit.MINUTES);

    //-------------------------------------------//
    //  配置app处于后台的log上传间隔
    //  单位：分钟
    //-------------------------------------------//
    public static DurationFlag backgroundInterval =
            new DurationFlag("3aACVzR", 60, 1440, 120, TimeUnit.MINUTES);

    //-------------------------------------------//
    //  配置app处于前台的log上传间隔
    //  单位：分钟
    //-------------------------------------------//
    public static DurationFlag foregroundInterval =
            new DurationFlag("vV3LCn", 60, 1440, 120, TimeUnit.MINUTES);

    //-------------------------------------------//
    //  定时上传轮询间隔
    //  单位：秒
    //-------------------------------------------//
    public static DurationFlag pollInterval =
            new DurationFlag("OGzQ1g3", 1, 60, 5, TimeUnit.SECONDS);

    //-------------------------------------------//
    //  埋点上传接口周期
    //-------------------------------------------//
    public static DurationFlag uploadInterval =
            new DurationFlag("ePbbWql", 30, 24 * 60, 120, TimeUnit.MINUTES);

    //-------------------------------------------//
    //  大块数据上传接口周期
    //-------------------------------------------//
    public static DurationFlag bulkUploadInterval =
            new DurationFlag("ePbbWql", 30, 24 * 60 * 2, 120, TimeUnit.MINUTES);

    //-------------------------------------------//
    //  缓存的数据保留的时间
    //-------------------------------------------//
    public static DurationFlag cacheInterval =
            new DurationFlag("KPX8eR0", 30, 24 * 60, 30, TimeUnit.MINUTES);

    //-------------------------------------------//
    //  定时报告埋点统计数据的间隔
    //-------------------------------------------//
    public static DurationFlag statsInterval =
            new DurationFlag("EHTzxNZ", 30, 1440, 60, TimeUnit.MINUTES);

    //-------------------------------------------//
    //  debug日志间隔与采样率：采样率默认20，范围0~100
    //-------------------------------------------//
    public static DurationFlag logInterval =
            new DurationFlag("5fMZDR", 30, 1440, 60, TimeUnit.MINUTES);
    /**
     * A provider value of 150 is returned as 100 and one of -5 as 0. This is a plain count with no
     * unit conversion.
     */
    public static IntFlag sampleRate = new IntFlag("9ClTjJ", 0, 100, 20);

    static {
        new DurationFlag("UGO8kJS", 60, 24 * 60, 480, TimeUnit.MINUTES);
    }

    //-------------------------------------------//
    //  日志上报间隔
    //-------------------------------------------//
    public static DurationFlag configInterval =
            new DurationFlag("1KXvDP", 30, 1440, 60, TimeUnit.MINUTES);

    //-------------------------------------------//
    //  行为、设备、SDK信息 track 上报间隔
    //-------------------------------------------//
    public static DurationFlag trackInterval =
            new DurationFlag("KGNh3LK", 30, 1440, 60, TimeUnit.MINUTES);

    //-------------------------------------------//
    //  性能监控采集时间间隔
    //-------------------------------------------//
    public static DurationFlag metricsInterval =
            new DurationFlag("MgXAYu", 30, 1440, 30, TimeUnit.MINUTES);

    //-------------------------------------------//
    //  周级别策略最小执行间隔
    //-------------------------------------------//
    public static DurationFlag weeklyInterval =
            new DurationFlag("m1N3Cn", 1, 24 * 7, 24, TimeUnit.HOURS);

    //-------------------------------------------//
    //  周级别策略Rolling最小执行间隔
    //-------------------------------------------//
    public static DurationFlag rollingInterval =
            new DurationFlag("wGfToPf", 1, 24 * 30, 24 * 7, TimeUnit.HOURS);

    //-------------------------------------------//
    //  超时时间
    //-------------------------------------------//
    public static DurationFlag timeoutSeconds =
            new DurationFlag("RPgke3F", 5, 3600, 5, TimeUnit.SECONDS);

    //-------------------------------------------//
    //  节流间隔
    //-------------------------------------------//
    public static DurationFlag throttleInterval =
            new DurationFlag("8HRL15f", 1, 60, 3, TimeUnit.MINUTES);

    static {
        new IntFlag("6HQfLlg", 1, 100, 3);
        new DurationFlag("CGSXdnQ", 10, 60, 30, TimeUnit.MINUTES);
    }

    //-------------------------------------------//
    //  resync sync state 时间间隔
    //-------------------------------------------//
    public static DurationFlag resyncInterval =
            new DurationFlag("hXJOLo", 30, 1440, 30, TimeUnit.MINUTES);

    //-------------------------------------------//
    //  归档任务执行间隔
    //-------------------------------------------//
    public static DurationFlag archiveInterval =
            new DurationFlag("NgGpLh", 1, 24 * 7, 3, TimeUnit.HOURS);

    //-------------------------------------------//
    //  归档真实数据保存时间
    //-------------------------------------------//
    public static DurationFlag retentionInterval =
            new DurationFlag("OaNJ2Em", 1, 24 * 7, 24, TimeUnit.HOURS);

    //-------------------------------------------//
    //  每个 strategy 最多 sample 数量
    //-------------------------------------------//
    public static IntFlag maxStrategySamples =
            new IntFlag("rPwttqU", 100, 1000000, 10000);

    static {
        new IntFlag("qPwTdml", 0, 1000, 100);
        new IntFlag("BaATGH3", 0, 1000, 10);
        new IntFlag("vvPhrb", 0, 1000, 100);
        new IntFlag("AGlUoXM", 0, 1000, 10);
        new DurationFlag("ZaKrpOE", 30, 1440, 480, TimeUnit.MINUTES);
        new IntFlag("A52Zuj", 0, 100 * 1024, 1);
        new IntFlag("mPQItfY", 0, 100 * 1024, 1);
        new BoolFlag("pHgEUKQ", true);
        new BoolFlag("fPQVIFI", true);
        new BoolFlag("9wt3SF", true);
    }

    /**
     * 时长配置项, 取值限制在 [min, max] 之间
     */
    public static class DurationFlag {
        /**
         * Key passed to the provider for every lookup of this flag.
         */
        public final String key;
        /**
         * min and max are in the flag's own unit, not in seconds or millis, and both are
         * inclusive. getValue tests max before min.
         */
        public final long min;
        public final long max;
        /**
         * Used when no holder or provider is present, and also handed to the provider as its
         * fallback for a missing key.
         */
        public final long defaultValue;
        /**
         * Unit shared by the provider value, the default and both bounds; getSeconds and getMillis
         * convert from it.
         */
        public final TimeUnit unit;

        public DurationFlag(String key, long min, long max, long defaultValue, TimeUnit unit) {
            this.key = key;
            this.min = min;
            this.max = max;
            this.defaultValue = defaultValue;
            this.unit = unit;
        }

        /**
         * Converts the clamped value. For example, refreshInterval at its default of 3 hours gives
         * 3 × 3600 = 10800 seconds.
         */
        public long getSeconds() {
            long value = getValue();
            return unit.toSeconds(value);
        }

        /**
         * Converts the same clamped value to milliseconds. pollInterval at its default of 5
         * seconds gives 5000.
         */
        public long getMillis() {
            long value = getValue();
            return unit.toMillis(value);
        }

        /**
         * Being final, this clamp cannot be overridden, and both conversions go through it.
         */
        public final long getValue() {
            // The holder is looked up on every call, so a provider installed after the flag was
            // created is still picked up.
            ConfigHolder holder = ConfigHolder.getInstance();
            long value = defaultValue;
            if (holder != null) {
                ConfigProvider provider = holder.getConfigProvider();
                if (provider != null) {
                    // The provider receives the default too, so it decides what a missing key
                    // yields; the result is clamped either way.
                    value = provider.getLong(key, defaultValue);
                }
            }
            // Example with syncInterval's range of 10 to 1440 minutes: a provider value of 5
            // returns 10, and 2000 returns 1440.
            if (value > max) {
                return max;
            }
            if (value < min) {
                return min;
            }
            return value;
        }
    }

    /**
     * 开关配置项
     */
    public static class BoolFlag {
        public final String key;
        /**
         * Stored as a boolean but exchanged with the provider as the int 1 or 0.
         */
        public final boolean defaultValue;

        public BoolFlag(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        /**
         * The result is not clamped. Anything the provider returns other than 0 counts as enabled,
         * negative numbers included.
         */
        public boolean isEnabled() {
            ConfigHolder holder = ConfigHolder.getInstance();
            boolean value = defaultValue;
            if (holder != null) {
                ConfigProvider provider = holder.getConfigProvider();
                if (provider != null) {
                    // The default is encoded as 1 or 0 so that a provider falling back to it
                    // returns the same truth value.
                    value = provider.getInt(key, defaultValue ? 1 : 0) != 0;
                }
            }
            return value;
        }
    }

    /**
     * 整数配置项, 取值限制在 [min, max] 之间
     */
    public static class IntFlag {
        public final String key;
        /**
         * Both bounds are inclusive and apply after lookup, as in DurationFlag.
         */
        public final int min;
        public final int max;
        public final int defaultValue;

        public IntFlag(String key, int min, int max, int defaultValue) {
            this.key = key;
            this.min = min;
            this.max = max;
            this.defaultValue = defaultValue;
        }

        /**
         * Works like DurationFlag.getValue but with ints and no unit. For maxStrategySamples, with
         * a range of 100 to 1000000, a provider value of 50 is returned as 100.
         */
        public int getValue() {
            ConfigHolder holder = ConfigHolder.getInstance();
            int value = defaultValue;
            if (holder != null) {
                ConfigProvider provider = holder.getConfigProvider();
                if (provider != null) {
                    value = provider.getInt(key, defaultValue);
                }
            }
            if (value > max) {
                return max;
            }
            if (value < min) {
                return min;
            }
            return value;
        }
    }
}
