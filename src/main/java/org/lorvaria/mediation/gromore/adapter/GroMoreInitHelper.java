package org.lorvaria.mediation.gromore.adapter;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import app.core.AppContext;
import app.hulk.core.MetaDataUtils;
import ad.config.AdConfig;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the process-wide GroMore SDK settings and starts the SDK once. init fills any user fields
 * that are still empty from ad config or manifest meta-data, and it parses the custom-info string.
 * Only when an app id was found does it mark the helper initialised, register a config callback
 * and call GMMediationAdSdk.initialize with the config from buildV2Config. Values already placed
 * in the public static fields before init win over the configured ones.
 */
public class GroMoreInitHelper {
    public final static String TAG = "Hulk.GroMoreInitHelper";
    public final static boolean DEBUG = false;
    public static String appId;
    public static String userId;
    public static String userChannel;
    public static String userSubChannel;
    public static String userValueGroup;

    public static Map<String, String> userCustomInfos;


    /**
     * Set only after an app id is found, so init calls made while no app id is configured keep
     * retrying the lookup. Once it is set, every later init returns at once.
     */
    public static AtomicBoolean isInit = new AtomicBoolean(false);
    /**
     * Set by the SDK's config-load callback. The adapters in this package check
     * GMMediationAdSdk.configLoadSuccess() rather than this flag.
     */
    public static final AtomicBoolean configSuccess = new AtomicBoolean(false);


    public static void init(Context context) {
        if (isInit.get()) {
            //已经初始化
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            appId = getValueWithKey(context, "com.bytedance.msdk.appId");
        }
        // The pangolin app key serves as the app id only when the msdk key gave nothing.
        if (TextUtils.isEmpty(appId)) {
            appId = getValueWithKey(context, "com.pangolin.sdk.appKey");
        }
        if (TextUtils.isEmpty(userId)) {
            userId = getValueWithKey(context, "com.bytedance.msdk.userId");
        }
        if (TextUtils.isEmpty(userChannel)) {
            userChannel = getValueWithKey(context, "com.bytedance.msdk.userChannel");
        }
        if (TextUtils.isEmpty(userSubChannel)) {
            userSubChannel = getValueWithKey(context, "com.bytedance.msdk.userSubChannel");
        }

        if (TextUtils.isEmpty(userValueGroup)) {
            userValueGroup = getValueWithKey(context, "com.bytedance.msdk.userValueGroup");
        }

        // Rebuilt on every init that passes the first check, so entries from an earlier attempt
        // that found no app id are dropped.
        userCustomInfos = new HashMap<>();
        String userCustomInfosStr = getValueWithKey(context, "com.bytedance.msdk.userCustomInfos");
        //userId:user,userAge:500
        if (!TextUtils.isEmpty(userCustomInfosStr)) {
            // Parses comma-separated key:value pairs, e.g. "userId:user,userAge:500" gives
            // {userId=user, userAge=500}. A pair with no colon is skipped, "a:b:c" keeps only a
            // mapped to b, and a repeated key keeps its last value.
            String[] customs = userCustomInfosStr.split(",");
            if (customs.length > 0) {
                for (String c : customs) {
                    String[] ks = c.split(":");
                    if (ks.length > 1) {
                        userCustomInfos.put(ks[0], ks[1]);
                    }
                }
            }
        }
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // The flag is raised before the SDK calls, so if initialize throws, later init calls will
        // not try again.
        isInit.set(true);
        /**
         * 用于监听SDK配置信息拉取情况
         */
        GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                Log.e(TAG, "gromore config success");
                configSuccess.set(true);
            }
        };
        GMMediationAdSdk.registerConfigCallback(configCallback);
        GMAdConfig config = buildV2Config(context);
        GMMediationAdSdk.initialize(context, config);

    }

    public static GMAdConfig buildV2Config(Context context) {
        // The publisher device id is the Android id, which is null when it cannot be read.
        GMAdConfig.Builder builder = new GMAdConfig.Builder()
                .setAppId(appId)
                .setAppName(AppContext.getAppName())

                .setDebug(DEBUG)
                .setOpenAdnTest(false)

                //值为 androidId
                .setPublisherDid(getAndroidId(context))

                .setPangleOption(new GMPangleOption.Builder()
                        .setIsPaid(false)
                        //标题栏主题
                        .setTitleBarTheme(1)
                        //通知栏消息
                        .setAllowShowNotify(true)
                        //锁屏
                        .setAllowShowPageWhenScreenLock(true)
                        //可直接下载的网络类型
                        .setDirectDownloadNetworkType(4, 3)
                        .setIsUseTextureView(true)
                        .setNeedClearTaskReset()
                        //设置此次穿山甲广告请求的关键词，多个关键词以","分割。
                        .setKeywords("")
                        .build())
                .setPrivacyConfig(new GMPrivacyConfig() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }
                });
        //个性化设置透传给流量分配AB实验的参数
        if (TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(userChannel)
                || TextUtils.isEmpty(userSubChannel)) {
            //不设置直接进行初始化
        } else {
            // Segment info is attached only when user id, channel and sub-channel are all
            // non-empty; otherwise the SDK starts without it. Value group and custom infos are
            // passed as they are, even when empty.
            GMConfigUserInfoForSegment gmConfigUserInfoForSegment = new GMConfigUserInfoForSegment();
            /**【选填】userID 为用户ID标识。 */
            gmConfigUserInfoForSegment.setUserId(userId);
            /**【選填】设置用户性别,可填值有male/female/unknown */
            gmConfigUserInfoForSegment.setGender("male");
            /**【必填】用户渠道，根据AB实验分组选择合适的值。 */
            gmConfigUserInfoForSegment.setChannel(userChannel);
            /**【必填】用户子渠道 */
            gmConfigUserInfoForSegment.setSubChannel(userSubChannel);
            /**【选填】用户年龄 */
            gmConfigUserInfoForSegment.setAge(999);
            /**【选填】用户付费等级 */
            gmConfigUserInfoForSegment.setUserValueGroup(userValueGroup);
            /**【选填】用户自定义信息 */
            gmConfigUserInfoForSegment.setCustomInfos(userCustomInfos);
            builder.setConfigUserInfoForSegment(gmConfigUserInfoForSegment);
        }

        return builder.build();
    }

    /**
     * @return AndroidId
     */
    public static String getAndroidId(Context context) {
        // Any exception while reading leaves this null, and null is returned instead of the
        // exception propagating.
        String ANDROID_ID = null;
        try {
            ANDROID_ID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ANDROID_ID;
    }

    public static boolean getInitStatus() {
        return isInit.get();
    }

    public static String getValueWithKey(Context context, String key) {
        // A value from AdConfig wins, and manifest meta-data is read only when AdConfig gives an
        // empty value. If AdConfig throws, null is returned; if the meta-data read throws, the
        // empty AdConfig value is returned.
        String value = null;
        try {
            value = AdConfig.getInstance(context).getString(key);
            if (TextUtils.isEmpty(value)) {
                value = MetaDataUtils.getMetaData(context, key);
            }
        } catch (Exception ignore) {
            //ignore .
        }
        return value;
    }

    public static String getUserId() {
        return userId;
    }
}
