/*
 * Describes one ad network entry in a strategy: its placement id, format, class path and simple
 * class name, counts, weight and ids. parse fills adPid, adType and typeName from a small JSON
 * object. When the JSON gives no format, parse falls back to matching words in the class path.
 * setClassPath keeps className in step with classPath. clone is shallow, so copies share the same
 * String and AdFormat references.
 */
package ad.model;

import android.text.TextUtils;

import ad.util.AdUtils;
import app.ad.model.AdFormat;

import org.json.JSONObject;

/**
 * 广告预请求配置模型
 *
 * 承载广告单元与请求时间等多变信息，供封装层组装 parameter
 */
public class AdInfo implements Cloneable {

    /**广告类型（由 parse 解析）*/
    public AdFormat adType;

    /** 原始广告PID*/
    public String adPid;

    /** SDK 名称*/
    public String sdkName;
    /** 广告类型名*/
    public String typeName;
    /** 广告类名路径*/
    public String classPath;
    /** 广告类名（仅类名）*/
    public String className;
    /** 请求状态*/
    public int status = -1;
    /** 请求次数*/
    public int requestCount;
    /** 重试次数*/
    public int retryCount;
    /** 额外参数*/
    public String sdkPid;
    /** eCPM 值*/
    public int cacheCount;
    /**权重*/
    public int weight;
    /**广告位名称*/
    public String slotId;
    /**广告位标识*/
    public String placementId;
    /**场景id*/
    public String sceneId;
    /**广告时间戳*/
    public long timestamp;

    // ---------------------------
    // Getters
    // ---------------------------
    public void ignoreTimestamp(long value) {
    }

    /**
     * 获取 SDK 名称
     */
    public String getSdkName() {
        return sdkName;
    }

    /**
     * 获取广告类名路径
     */
    public String getClassPath() {
        return classPath;
    }

    /**
     * 获取请求状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 获取请求次数（未设置时为1）
     */
    public int getRequestCount() {
        // A count of zero or below reads as 1, so an unset 0 gives 1 and 3 stays 3. SplashLoader
        // copies this into both loadCount and retryCount.
        return requestCount <= 0 ? 1 : requestCount;
    }

    /**
     * 获取SDK广告ID
     *
     * @return 广告PID或null
     */
    public String getAdPid() {
        return adPid;
    }

    /**
     * 获取重试次数
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 获取额外参数
     */
    public String getExtraParam() {
        return sdkPid;
    }

    /**
     * 获取 eCPM 值
     */
    public int getCacheCount() {
        // SplashLoader reads this value as the request's ecpm.
        return cacheCount;
    }

    /**
     * 获取广告类名（仅类名）
     *
     * @return 类名
     */
    public String getClassName() {
        return className;
    }

    /**
     * 获取广告位名称
     *
     * @return ID
     */
    public String getSlotId() {
        return slotId;
    }

    /**
     * 获取广告类型名
     *
     * @return 类型
     */
    public String getTypeName() {
        return typeName;
    }

    /**
     * 获取广告类型
     *
     * @return 类型
     */
    public AdFormat getAdType() {
        return adType;
    }

    /**
     * 获取权重
     *
     * @return 权重
     */
    public int getWeight() {
        return weight;
    }

    /**
     * sceneId
     */
    public String getSceneId() {
        return sceneId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * 获取广告位名称
     */
    public String getSlotName() {
        // Returns the same field as getSlotId.
        return slotId;
    }

    // ---------------------------
    // Setters
    // ---------------------------

    /**
     * 设置 SDK 名称
     */
    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    /**
     * 设置广告类型名
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * sceneId
     */
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * 设置广告类名路径，并同时提取简单类名
     */
    public void setClassPath(String classPath) {
        // Setting classPath also overwrites className. For example, "a.b.SplashAd" gives className
        // "SplashAd".
        this.classPath = classPath;
        this.className = extractSimpleName(classPath);
    }

    /**
     * 设置请求状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 设置请求次数
     */
    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    /**
     * 设置重试次数
     *
     * @param retryCount 重试次数
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * 设置额外参数
     */
    public void setExtraParam(String adParams) {
        this.sdkPid = adParams;
    }

    /**
     * 设置 eCPM 值
     */
    public void setCacheCount(int eCpm) {
        this.cacheCount = eCpm;
    }

    /**
     * 设置广告位名称
     *
     * @param id 广告位名称
     */
    public void setSlotId(String id) {
        this.slotId = id;
    }

    /**
     * 设置权重
     *
     * @param weight 权重
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * 设置广告位标识
     *
     * @param className 标识
     */
    public void setPlacementId(String className) {
        this.placementId = className;
    }

    /**
     * 拷贝（使用Java原生clone方法实现浅拷贝）
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow field copy; AdGroup.copyAds relies on it and skips any entry whose clone throws.
        return super.clone();
    }

    /**
     * 设置时间戳
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    // ---------------------------
    // 工具方法
    // ---------------------------

    /**
     * 解析JSON字符串映射到当前实体
     *
     * @param className 广告类路径
     * @param json      服务端下发的JSON
     */
    public void parse(String className, String json) {
        // Any exception, such as malformed JSON, is swallowed. An invalid JSON string throws
        // before anything is assigned, so adPid, adType and typeName keep their earlier values.
        try {
            AdFormat type = null;
            // Null, empty and "null" JSON count as absent, so the format is then decided only from
            // className.
            if (!AdUtils.isEmptyOrNull(json)) {
                JSONObject jsonObject = new JSONObject(json);
                String pid = jsonObject.optString("ad_pid");
                // A missing or empty ad_pid is stored as "", so adPid is never null once the JSON
                // has parsed.
                this.adPid = TextUtils.isEmpty(pid) ? "" : pid;
                // ad_type codes 0 to 4 map to formats. A missing key reads as -1, and -1 or any
                // other code leaves type null so the class path decides.
                int mediationType = jsonObject.optInt("ad_type", -1);
                if (mediationType == 0) {
                    type = AdFormat.TYPE_NATIVE;
                } else if (mediationType == 1) {
                    type = AdFormat.TYPE_INTERSTITIAL;
                } else if (mediationType == 2) {
                    type = AdFormat.TYPE_BANNER_300X250;
                } else if (mediationType == 3) {
                    type = AdFormat.TYPE_REWARD;
                } else if (mediationType == 4) {
                    type = AdFormat.TYPE_BANNER_320X50;
                }
            }
            // The substring tests run in order, so "LiteBanner" is tested before "Banner", which
            // it contains, and a name matching none of them gives native. Example:
            // "x.LiteBannerAd" gives TYPE_BANNER_320X50, "x.BannerAd" gives TYPE_BANNER_300X250,
            // and "x.NativeSplash" gives native because Native is tested first.
            if (type == null && !TextUtils.isEmpty(className)) {
                if (className.contains("Native")) {
                    type = AdFormat.TYPE_NATIVE;
                } else if (className.contains("Interstitial")) {
                    type = AdFormat.TYPE_INTERSTITIAL;
                } else if (className.contains("LiteBanner")) {
                    type = AdFormat.TYPE_BANNER_320X50;
                } else if (className.contains("Banner")) {
                    type = AdFormat.TYPE_BANNER_300X250;
                } else if (className.contains("Reward")) {
                    type = AdFormat.TYPE_REWARD;
                } else if (className.contains("Splash")) {
                    type = AdFormat.TYPE_SPLASH;
                } else {
                    type = AdFormat.TYPE_NATIVE;
                }
            }
            this.adType = type;
            // typeName changes only when a format was found. With empty JSON and an empty
            // className, adType becomes null while typeName keeps its old value.
            if (type != null) {
                this.typeName = type.label;
            }
        } catch (Exception e) {
            // 忽略解析错误
        }
    }

    /**
     * 从 classPath 中提取简单类名
     */
    public final String extractSimpleName(String classPath) {
        // Takes the text after the last dot: "a.b.C" gives "C", and a name with no dot is returned
        // whole. A null classPath throws inside the try and yields "". split drops trailing empty
        // parts, so "a.b." gives "b".
        String className = "";
        try {
            String[] parts = classPath.split("\\.");
            className = parts[parts.length - 1];
        } catch (Exception ignore) {
        }
        return className;
    }

}
