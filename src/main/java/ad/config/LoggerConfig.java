/*
 * Exposes three on/off flags from a shared LegacyConfig over "hulk_logger_config.prop". Each is on
 * only when its key equals 1, and off when the key is missing since the default is 0.
 */
package ad.config;

import android.annotation.SuppressLint;
import android.content.Context;

import config.LegacyConfig;

@SuppressLint("LongLogTag")
public class LoggerConfig extends LegacyConfig {

    public static LoggerConfig instance = null;

    public LoggerConfig(Context context) {
        super(context, "hulk_logger_config.prop");
    }

    /**
     * Created once from the application context; later calls return the same instance whatever
     * context they pass.
     */
    public static LoggerConfig getInstance(Context context) {
        if (null == instance) {
            synchronized (LoggerConfig.class) {
                if (null == instance) {
                    instance = new LoggerConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isDisplayEnabled() {
        int enable = getInt("d.s.e", 0);
        return enable == 1;
    }

    public boolean isAmDisplayEnabled() {
        int enable = getInt("am.d.s.e", 0);
        return enable == 1;
    }

    public boolean isAmNativeEnabled() {
        int enable = getInt("am.n.s.e", 0);
        return enable == 1;
    }
}
