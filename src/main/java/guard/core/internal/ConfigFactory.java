/*
 * Builds the device risk summary from the shared context, runs the DeviceGuard probes, and scores
 * the hits against thresholds read from ProbeInit's provider. create() needs SdkInit.init to have
 * run first: with no context every probe is skipped, both sets stay empty and both scores are 100.
 * Each probe that hits adds one item with its fixed weight. The business set is copied from the
 * common set after all probes, so the two sets can differ only by the vm item.
 */
package guard.core.internal;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import device.remote.DeviceGuard;

/**
 * Scores the device: each probe that hits takes its weight off 100. The common result counts
 * hooks, virtual devices and clones; the business result counts hooks and clones. Levels follow
 * the provider's "risk_level1"/"risk_level2" thresholds (30 and 60 by default).
 */
public class ConfigFactory {
    public static DeviceGuard.RiskSummary create() {
        Context context = SdkInit.context;
        Set<DeviceGuard.RiskItem> common = new HashSet<>();
        Set<DeviceGuard.RiskItem> biz = new HashSet<>();
        if (context != null) {
            if (DeviceGuard.isXposed(context)) {
                common.add(new DeviceGuard.RiskItem("xposed", 50, "hook framework"));
            }
            if (DeviceGuard.countHookedBinders(context) > 0) {
                common.add(new DeviceGuard.RiskItem("binder", 30, "hooked binders"));
            }
            if (DeviceGuard.isVirtualMachine(context)) {
                common.add(new DeviceGuard.RiskItem("vm", 40, "virtual device"));
            }
            if (DeviceGuard.isBoxed(context)) {
                common.add(new DeviceGuard.RiskItem("box", 40, "app clone"));
            }
            // Runs after every probe, so biz copies the final common set without vm; e.g. xposed
            // and vm hits give a common score of 10 and a biz score of 50.
            for (DeviceGuard.RiskItem item : common) {
                if (!"vm".equals(item.getId())) {
                    biz.add(item);
                }
            }
        }
        // ProbeInit.provider stays null until ProbeInit.init has made a provider, so a summary
        // built before that always uses the defaults.
        int level1 = ProbeInit.provider == null ? 30 : ProbeInit.provider.getInt("risk_level1", 30);
        int level2 = ProbeInit.provider == null ? 60 : ProbeInit.provider.getInt("risk_level2", 60);
        return new DeviceGuard.RiskSummary(new DeviceGuard.RiskResult(score(common), level2, level1, common),
                new DeviceGuard.RiskResult(score(biz), level2, level1, biz));
    }

    static int score(Set<DeviceGuard.RiskItem> items) {
        int score = 100;
        for (DeviceGuard.RiskItem item : items) {
            score -= item.getScore();
        }
        // Clamped at zero: all four items together weigh 160, which would otherwise give -60.
        return Math.max(score, 0);
    }
}
