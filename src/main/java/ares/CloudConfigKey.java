/*
 * Names three keys in one remote-config file; getValue reads a key's current value on every call
 * and caches nothing.
 */
package ares;

import remote.config.RemoteConfig;

/**
 * Ares settings read from the cloud file ares_w_d_l.prop; a missing key reads as "".
 */
public enum CloudConfigKey {
    CLOUD_KEY_TASK_DOMAIN("task_domain"),
    CLOUD_ACTIVE_TASK_ID("active_task_id"),
    CLOUD_WITHDRAW_RULE_DESC("withdraw_rule_desc");

    public static final String FILE = "ares_w_d_l.prop";
    public final String key;

    CloudConfigKey(String key) {
        this.key = key;
    }

    public String getValue() {
        // A missing key returns "" and never null, so callers test for emptiness.
        return RemoteConfig.impl.getStringWithDefault(FILE, key, "");
    }
}
