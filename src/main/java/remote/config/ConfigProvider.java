/*
 * Abstract source of the app's identity and behaviour settings. Subclasses must implement the
 * abstract getters. The others have defaults: region, user id and token return null, debug mode
 * returns false, and the protection mode follows the app context.
 */
package remote.config;

import app.core.AppContext;

import java.util.List;

//配置提供者抽象接口
public abstract class ConfigProvider {

    // 获取应用ID（必需）
    public abstract String getAppId();

    // 获取应用密钥（必需）
    public abstract String getAppKey();

    // 是否启用功能（必需）
    public abstract boolean isEnabled();

    // 获取渠道号（必需）
    public abstract String getChannel();

    // 获取版本号（必需）
    public abstract String getVersion();

    // 获取排除的包或类
    public abstract List<String> getExcludedPackages();

    /**
     * Returns STRICT_MODE when AppContext reports strict mode and NONE_MODE otherwise. This
     * default never returns HALF_MODE.
     */
    public ProtectionMode getProtectionMode() {
        if (AppContext.isStrictModeEnabled()) {
            return ProtectionMode.STRICT_MODE;
        } else {
            return ProtectionMode.NONE_MODE;
        }
    }

    //获取应用的区域
    public String getRegion() {
        return null;
    }

    //获取用户id
    public String getUserId() {
        return null;
    }

    //获取token
    public String getToken() {
        return null;
    }

    public boolean isDebugMode() {
        return false;
    }

    public enum ProtectionMode {
        NONE_MODE,
        HALF_MODE,
        STRICT_MODE
    }
}
