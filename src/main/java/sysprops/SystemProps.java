/*
 * Provides a lazily created shared instance whose readSystemProperty looks up a system property by
 * key through reflection. It resolves the class and method again on every call and yields null
 * when the lookup fails.
 */
package sysprops;

import java.lang.reflect.Method;

/**
 * Reads hidden Android system properties via reflection, because
 * android.os.SystemProperties is not exposed through the public SDK.
 */
public class SystemProps {
    public SystemProps() {
    }

    public static SystemProps getInstance() {
        return SystemPropsHolder.getInstance();
    }

    public String readSystemProperty(String key) {
        String value = null;
        try {
            Method get = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class);
            // The target method is static, so the receiver is null. Any Throwable from lookup,
            // invocation or the cast leaves value as null.
            Object result = get.invoke((Object) null, key);
            if (result != null) {
                value = (String) result;
            }
        } catch (Throwable ignored) {

        }
        return value;
    }

    public static class SystemPropsHolder {
        public static final SystemProps instance = new SystemProps();

        public static SystemProps getInstance() {
            return instance;
        }
    }
}
