/*
 * Initializes the Baidu ad SDK once per process and pulls creative metadata out of loaded Baidu ad
 * objects. init gets its app key from getAppKey, which tries the ad config first and then manifest
 * meta-data, and caches the result in the static appKey. Each advertiser-info helper reaches a
 * JSONObject held inside the ad object by reflection. It copies the title, description and image
 * URL into the passed BaseAdParameter and hands the JSON to commonPrase, which fills a
 * ResolveAdData from whichever non-empty keys are present. A reflection or parsing failure in
 * these helpers returns null instead of throwing.
 */
package org.lorvaria.mediation.baidu.adapter;

import android.content.Context;
import android.text.TextUtils;

import ad.config.AdConfig;
import app.ad.core.model.BaseAdParameter;
import app.hulk.core.MetaDataUtils;
import app.ad.sdk.tracking.resolve.ResolveAdData;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduInitHelper {
    public static final String TAG = "Hulk.BaiduInitHelper";
    public static final boolean DEBUG = false;
    /**
     * Static cache shared by init and getAppKey. Once it is non-empty, neither method reads the
     * config or the manifest again.
     */
    public static String appKey;
    /**
     * Shared by every adapter in the process. It is read by getInitStatus and set only inside
     * init.
     */
    public static AtomicBoolean isInit = new AtomicBoolean(false);

    public static boolean getInitStatus() {
        return isInit.get();
    }

    public static void init(Context context) {
        if (isInit.get()) {
            return;
        }
        // Only asks the config sources when nothing is cached yet.
        if (TextUtils.isEmpty(appKey)) {
            appKey = getAppKey(context);
        }
        // With no key anywhere, init returns without setting isInit, so a later call can still
        // initialize once a key becomes available.
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        // The flag is raised before the SDK calls below, so any later init call returns at the
        // first check.
        isInit.set(true);
        BDAdConfig baiduAdConfig = new BDAdConfig.Builder()
                .setAppsid(appKey)
                .build(context);
        baiduAdConfig.init();

        // These permission flags are applied after the SDK config has been initialized.
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
        MobadsPermissionSettings.setPermissionAppList(true);
    }

    /**
     * The lookup order is the ad config's Baidu key, then the "com.baidu.sdk.appkey" manifest
     * meta-data. Any exception is swallowed, and whatever appKey holds is returned, which may be
     * null or empty.
     */
    public static String getAppKey(Context context) {
        try {
            if (TextUtils.isEmpty(appKey)) {
                appKey = AdConfig.getInstance(context).getBaiduAppKey();
                if (TextUtils.isEmpty(appKey)) {
                    // fall back to the app key declared in the manifest meta-data
                    appKey = MetaDataUtils.getMetaData(context, "com.baidu.sdk.appkey");
                }
            }
        } catch (Exception e) {
            // nothing
        }
        return appKey;
    }

    public static final ResolveAdData getBaiDuInterstitialAdvertiserInfo(com.baidu.mobads.sdk.api.InterstitialAd interstitialAd, BaseAdParameter mAdapterParameters) {

        return null;
    }

    /**
     * The metadata is reached in a chain: the mAdProd field, then its field "J", then the no-arg
     * method "Q", whose result is cast to JSONObject. A missing member, a null link or a failed
     * cast lands in the catch and gives null.
     */
    public static final ResolveAdData getBaiDuSplashAdvertiserInfo(SplashAd splashAd, BaseAdParameter mAdapterParameters) {
        try {
            Field mAdProdField = splashAd.getClass().getDeclaredField("mAdProd");
            mAdProdField.setAccessible(true);
            Object mFeedsProd = mAdProdField.get(splashAd);
            Field mSplashProd = mFeedsProd.getClass().getDeclaredField("J");
            mSplashProd.setAccessible(true);
            Object ssp = mSplashProd.get(mFeedsProd);
            Method getAdMetaData = ssp.getClass().getDeclaredMethod("Q");
            getAdMetaData.setAccessible(true);
            JSONObject metaJsonObject = (JSONObject) getAdMetaData.invoke(ssp);
            String title = metaJsonObject.optString("tit");
            String desc = metaJsonObject.optString("desc");
            String imgurl = metaJsonObject.optString("w_picurl");
            // The parameters are written before commonPrase runs. If commonPrase throws, they keep
            // the new values even though null is returned.
            mAdapterParameters.title = title;
            mAdapterParameters.description = desc;
            mAdapterParameters.imageUrl = imgurl;
            return commonPrase(metaJsonObject);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This uses the same scheme as the splash helper: the mNativeInterstitialAdProd field, then
     * its field "x", then the method "Q" on that object.
     */
    public static final ResolveAdData getBaiDuExpressInterstitialAdvertiserInfo(
            ExpressInterstitialAd expressInterstitialAd, BaseAdParameter mAdapterParameters) {
        try {
            Field mNativeInterstitialAdProdField =
                    expressInterstitialAd.getClass().getDeclaredField("mNativeInterstitialAdProd");
            mNativeInterstitialAdProdField.setAccessible(true);
            Object mNativeInterstitialAdProd = mNativeInterstitialAdProdField.get(expressInterstitialAd);

            Field mInterstitialProdField = mNativeInterstitialAdProd.getClass().getDeclaredField("x");
            mInterstitialProdField.setAccessible(true);
            Object mFeedsProd = mInterstitialProdField.get(mNativeInterstitialAdProd);

            Method getMetaData = mFeedsProd.getClass().getDeclaredMethod("Q");
            getMetaData.setAccessible(true);
            JSONObject metaData = (JSONObject) getMetaData.invoke(mFeedsProd);
            String title = metaData.optString("tit");
            String description = metaData.optString("desc");
            String imageUrl = metaData.optString("w_picurl");
            mAdapterParameters.title = title;
            mAdapterParameters.description = description;
            mAdapterParameters.imageUrl = imageUrl;
            return commonPrase(metaData);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The reward ad follows the mAdProd field, then "x", then method "Q" to get the same kind of
     * metadata JSON.
     */
    public static ResolveAdData getBaiduStaticRewardAdvertiserInfo(
            RewardVideoAd rewardVideoAd, BaseAdParameter mAdapterParameters) {

        try {
            Field mRewardProdField = rewardVideoAd.getClass().getDeclaredField("mAdProd");
            mRewardProdField.setAccessible(true);
            Object mAdProd = mRewardProdField.get(rewardVideoAd);

            Field mFeedsProd = mAdProd.getClass().getDeclaredField("x");
            mFeedsProd.setAccessible(true);
            Object rm = mFeedsProd.get(mAdProd);

            Method getAdMetaData = rm.getClass().getDeclaredMethod("Q");
            getAdMetaData.setAccessible(true);
            JSONObject metaJsonObject = (JSONObject) getAdMetaData.invoke(rm);
            String title = metaJsonObject.optString("tit");
            String desc = metaJsonObject.optString("desc");
            String imgurl = metaJsonObject.optString("w_picurl");
            mAdapterParameters.title = title;
            mAdapterParameters.description = desc;
            mAdapterParameters.imageUrl = imgurl;
            return commonPrase(metaJsonObject);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The metadata is read as a raw String from field "m", declared on the superclass of the
     * mFeedsProd object. It is parsed as JSON, and the first element of its "ad" array is used.
     */
    public static ResolveAdData getBaiduStaticNativeExpressAdvertiserInfo(
            NativeResponse baiduNativeResponse, BaseAdParameter mAdapterParameters) {

        try {
            Field mFeedsProdField = baiduNativeResponse.getClass().getDeclaredField("mFeedsProd");
            mFeedsProdField.setAccessible(true);
            Object rm = mFeedsProdField.get(baiduNativeResponse);

            Field assitField = rm.getClass().getSuperclass().getDeclaredField("m");
            assitField.setAccessible(true);
            String jsonStr = (String) assitField.get(rm);

            // If "ad" is missing, optJSONArray gives null and the call throws a
            // NullPointerException. An empty array makes getJSONObject(0) throw. Both are caught
            // and return null.
            JSONObject metaJsonObject = new JSONObject(jsonStr).optJSONArray("ad").getJSONObject(0);
            String title = metaJsonObject.optString("tit");
            String desc = metaJsonObject.optString("desc");
            String imgurl = metaJsonObject.optString("w_picurl");
            mAdapterParameters.title = title;
            mAdapterParameters.description = desc;
            mAdapterParameters.imageUrl = imgurl;
            return commonPrase(metaJsonObject);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * This follows exactly the same reflection and parsing path as
     * getBaiduStaticNativeExpressAdvertiserInfo.
     */
    public static ResolveAdData getBaiduStaticNativeAdvertiserInfo(NativeResponse baiduNativeResponse,
                                                      BaseAdParameter mAdapterParameters) {
        try {
            Field mFeedsProdField =
                    baiduNativeResponse.getClass().getDeclaredField("mFeedsProd");
            mFeedsProdField.setAccessible(true);
            Object rm = mFeedsProdField.get(baiduNativeResponse);

            Field assitField = rm.getClass().getSuperclass().getDeclaredField("m");
            assitField.setAccessible(true);
            String jsonStr = (String) assitField.get(rm);

            JSONObject metaJsonObject = new JSONObject(jsonStr).optJSONArray("ad").getJSONObject(0);
            String title = metaJsonObject.optString("tit");
            String desc = metaJsonObject.optString("desc");
            String imgurl = metaJsonObject.optString("w_picurl");
            mAdapterParameters.title = title;
            mAdapterParameters.description = desc;
            mAdapterParameters.imageUrl = imgurl;
            return commonPrase(metaJsonObject);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null json gives a null result. Otherwise each field is copied only when its key exists and
     * its value is non-empty, so absent data leaves the ResolveAdData defaults in place.
     */
    public static ResolveAdData commonPrase(JSONObject json) throws JSONException {
        ResolveAdData NativeAd = null;
        if (json != null) {
            NativeAd = new ResolveAdData();
            if (json.has("tit")) {
                String value = json.getString("tit");
                if (!TextUtils.isEmpty(value)) {
                    NativeAd.title = value;
                }
            }
            if (json.has("desc")) {
                String desc = json.getString("desc");
                if (!TextUtils.isEmpty(desc)) {
                    NativeAd.description = desc;
                }
            }

            if (json.has("w_picurl")) {
                String img = json.getString("w_picurl");
                if (!TextUtils.isEmpty(img)) {
                    NativeAd.picUrl = img;
                }
            }

            // Both keys must be present and non-empty. For example, w "640" and h "360" give
            // adSize "640x360".
            if (json.has("w") && json.has("h")) {
                String w = json.getString("w");
                String h = json.getString("h");

                if (!TextUtils.isEmpty(w) && !TextUtils.isEmpty(h)) {
                    NativeAd.adSize = w + "x" + h;
                }
            }

            if (json.has("duration")) {
                String duration = json.getString("duration");
                if (!TextUtils.isEmpty(duration)) {
                    NativeAd.duration = duration;
                }
            }

            if (json.has("vurl")) {
                String vurl = json.getString("vurl");
                if (!TextUtils.isEmpty(vurl)) {
                    NativeAd.videoUrl = vurl;
                }
            }

            // This uses the same pairing rule as adSize. For example, pic_width "720" and
            // pic_height "1280" give pictureSize "720x1280".
            if (json.has("pic_width") && json.has("pic_height")) {
                String pic_width = json.getString("pic_width");
                String pic_height = json.getString("pic_height");
                if (!TextUtils.isEmpty(pic_width) && !TextUtils.isEmpty(pic_height)) {
                    NativeAd.pictureSize = pic_width + "x" + pic_height;
                }


            }
        }

        // Each block from here repeats the json null check, because NativeAd is still null when
        // json is null.
        if (json != null && json.has("button_txt")) {
            String button = json.getString("button_txt");
            if (!TextUtils.isEmpty(button)) {

                NativeAd.buttonText = button;
            }
        }


        // w_picurl is copied again here, so picUrl and imageUrl end up holding the same value.
        if (json != null && json.has("w_picurl")) {
            String picurl = json.getString("w_picurl");
            if (!TextUtils.isEmpty(picurl)) {
                NativeAd.imageUrl = picurl;
            }
        }

        if (json != null && json.has("icon")) {
            String icon = json.getString("icon");
            if (!TextUtils.isEmpty(icon)) {
                NativeAd.iconUrl = icon;
            }
        }

        if (json != null && json.has("appname")) {
            String appname = json.getString("appname");
            if (!TextUtils.isEmpty(appname)) {
                NativeAd.appName = appname;
            }
        }

        // The "pk" value goes to packageName, even though the local variable is named appname.
        if (json != null && json.has("pk")) {
            String appname = json.getString("pk");
            if (!TextUtils.isEmpty(appname)) {
                NativeAd.packageName = appname;
            }
        }

        if (json != null && json.has("surl")) {
            String surl = json.getString("surl");
            if (!TextUtils.isEmpty(surl)) {
                NativeAd.sourceUrl = surl;
            }
        }

        if (json != null && json.has("privacy_link")) {
            String privacy_link = json.getString("privacy_link");
            if (!TextUtils.isEmpty(privacy_link)) {
                NativeAd.privacyLink = privacy_link;
            }
        }

        return NativeAd;
    }
}
