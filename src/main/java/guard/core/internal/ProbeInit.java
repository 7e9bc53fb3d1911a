/*
 * Sets up the shared config provider and registers a device probe. init creates the provider
 * reflectively through its no-argument constructor; on any failure provider becomes null, so
 * ConfigFactory and ConfigHolder fall back to their defaults. The probe is registered in both
 * cases.
 */
package guard.core.internal;

import android.app.Application;

import device.config.ProbeConfig;
import device.probe.DeviceProbe;
import device.remote.ConfigProvider;
import device.util.ProbeRegistry;

/**
 * Creates the host's config provider, whose "risk_level1"/"risk_level2" values set the score
 * thresholds of the risk summary.
 */
public class ProbeInit {
    public static ConfigProvider provider;

    public static void init(Application app, Class<? extends ConfigProvider> cls) {
        try {
            provider = cls.newInstance();
        } catch (Exception e) {
            provider = null;
        }
        ProbeRegistry.getInstance().register(new DeviceProbe(app, new ProbeConfig()));
    }
}
