/*
 * Creates a network adapter from the class name in the ad parameter and starts its ad load.
 * Failures at any stage are reported once through the result listener with the adapter-not-found
 * code, and null is returned. On success, the adapter's source tags are written into the parameter
 * before loading, and the load is recorded.
 */
package app.ads.network.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ad.core.model.AdResultListener;
import app.ad.core.model.BaseAdParameter;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import app.ad.cache.AdCacheWriter;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

@SuppressLint("LongLogTag")
public class AdNetworkLoader {

    public static BaseCustomNetWork loadAdapter(
            @NonNull final Context context,
            @NonNull final BaseAdParameter adParameter,
            @NonNull final AdResultListener adResultListener) {

        // A null parameter or empty name becomes "", which Class.forName rejects, so it ends up as
        // the not-found error.
        String className = adParameter == null || TextUtils.isEmpty(adParameter.className) ? "" : adParameter.className;

        BaseCustomNetWork baseCustomNetWork;
        try {
            // Trimming lets names with surrounding spaces in config still resolve.
            baseCustomNetWork = NetworkInstantiator.createInstance(className.trim());
        } catch (Exception exception) {
            adResultListener.onAdResult(new ErrorCode(AdErrorCode.NATIVE_ADAPTER_NOT_FOUND.code, AdErrorCode.NATIVE_ADAPTER_NOT_FOUND.message), null, false);
            return null;
        }

        try {
            // An adapter that reports no support gets the same error code as a class that is
            // missing.
            if (baseCustomNetWork == null || !baseCustomNetWork.isSupport()) {
                adResultListener.onAdResult(new ErrorCode(AdErrorCode.NATIVE_ADAPTER_NOT_FOUND.code, AdErrorCode.NATIVE_ADAPTER_NOT_FOUND.message), null, false);
                return null;
            }
            // These are set before loadAd, so the adapter and its callbacks see the tags on the
            // same parameter object.
            adParameter.sourceTag = baseCustomNetWork.getSourceTag();
            adParameter.adDescription = baseCustomNetWork.getSourceParseTag();
            baseCustomNetWork.loadAd(context.getApplicationContext(), adParameter, adResultListener);
            // Recorded only after loadAd returns without throwing; the ad itself may still fail
            // later through the listener.
            AdCacheWriter.recordLoad(adParameter);
            return baseCustomNetWork;
        } catch (Exception exception) {
            adResultListener.onAdResult(new ErrorCode(AdErrorCode.NATIVE_ADAPTER_NOT_FOUND.code, AdErrorCode.NATIVE_ADAPTER_NOT_FOUND.message), null, false);
        }

        return null;
    }
}
