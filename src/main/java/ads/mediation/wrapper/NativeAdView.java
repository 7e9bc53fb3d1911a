/*
 * Wraps one loaded native ad for the app. It forwards listeners to the underlying BaseNativeAd,
 * reads text and ids from it with "" for anything missing, and binds it into a view holder on
 * request. As an Observer it destroys itself when notified with its own ad key. destroy() also
 * drops the listeners. The native listeners in AdCallbackRegistry can wrap the event listener and
 * are told each time a bind happens.
 */
package ads.mediation.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.ad.callback.AdEventListener;
import app.ad.callback.AdStatusListener;
import app.ad.callback.SelectionListener;
import app.ad.callback.VideoAdListener;
import app.ad.core.model.AdRequestGuard;
import ads.nativead.holder.BaseNativeAd;
import ads.nativead.holder.NativeViewHolder;

import org.diversion.utility.ui.AnimationEffectButton;

public class NativeAdView extends AdRequestGuard implements Observer {
    public AdEventListener downloadListener;
    @Nullable
    public AdStatusListener nativeEventListener;
    public final String TAG;
    /**
     * Must be set before update() receives a non-empty string while observing, because update()
     * calls equals on it.
     */
    public String adKey;
    public BaseNativeAd nativeAd;
    /**
     * Starts true. While it is true, update() reacts to notifications.
     */
    public boolean observing ;

    public NativeAdView(Context context, BaseNativeAd baseNativeAd) {
        this.TAG = "Hulk.NativeAd";
        this.observing = true;
        context.getApplicationContext();
        this.nativeAd = baseNativeAd;
    }

    public void setAdVideoListener(VideoAdListener listener) {
        if (this.nativeAd != null) {
            this.nativeAd.setAdVideoListener(listener);
        }
    }

    public void setDislikeListener(@Nullable SelectionListener listener) {
        if (this.nativeAd != null) {
            this.nativeAd.setDislikeListener(listener);
        }
    }

    /**
     * True when there is no ad or the ad is destroyed. destroy() and bindView() treat true as
     * having nothing live to act on.
     */
    @Override
    public boolean isCacheEnabled() {
        if (this.nativeAd == null) {
            return true;
        }
        return this.nativeAd.isDestroyed();
    }

    /**
     * True if the base guard allows a request. Otherwise true only when an ad exists and has
     * expired.
     */
    @Override
    public boolean canRequest() {
        if (super.canRequest()) {
            return true;
        }
        if (this.nativeAd == null) {
            return false;
        }
        return this.nativeAd.isExpired();
    }

    @Override
    public boolean isClickable() {
        if (this.nativeAd != null) {
            return this.nativeAd.isRecordedImpression();
        }
        return false;
    }

    public String getDescription() {
        if (this.nativeAd == null || TextUtils.isEmpty(this.nativeAd.getText())) {
            return "";
        }
        return this.nativeAd.getText();
    }

    public String getSourceTypeTag() {
        if (this.nativeAd == null || TextUtils.isEmpty(this.nativeAd.sourceTypeTag)) {
            return "";
        }
        return this.nativeAd.sourceTypeTag;
    }

    public BaseNativeAd getNativeAd() {
        return this.nativeAd;
    }

    /**
     * With no ad it answers true.
     */
    public boolean isNative() {
        if (this.nativeAd == null) {
            return true;
        }
        return this.nativeAd.isNative();
    }

    /**
     * Runs only while the ad is live. After one call the ad field is null, so isCacheEnabled() is
     * true and a second call does nothing. A destroyed but non-null ad keeps its listeners, since
     * the whole block is skipped.
     */
    public void destroy() {
        if (!isCacheEnabled()) {
            if (this.nativeAd != null) {
                this.nativeAd.destroy();
                this.nativeAd = null;
            }
            this.downloadListener = null;
            this.nativeEventListener = null;
        }
    }

    /**
     * The unit id is set only when the holder's call-to-action view is an AnimationEffectButton;
     * any other view is left alone.
     */
    public final void updateAnimationText() {
        if (this.nativeAd != null && this.nativeAd.mNativeStaticViewHolder != null && (this.nativeAd.mNativeStaticViewHolder.callToActionView instanceof AnimationEffectButton)) {
            ((AnimationEffectButton) this.nativeAd.mNativeStaticViewHolder.callToActionView).setUnitId(getUnitId());
        }
    }

    /**
     * Acts only while observing and only on a non-empty String argument. If the string equals
     * adKey, this view is destroyed; any other string returns, and a non-string argument is
     * ignored.
     */
    @Override
    public void update(Observable observable, Object arg) {
        if (this.observing) {
            String str = null;
            if (arg instanceof String) {
                str = (String) arg;
            }
            if (!TextUtils.isEmpty(str)) {
                if (!this.adKey.equals(str)) {
                    return;
                }
                destroy();
            }
        }
    }

    public String getTitle() {
        if (this.nativeAd == null || TextUtils.isEmpty(this.nativeAd.getTitle())) {
            return "";
        }
        return this.nativeAd.getTitle();
    }

    /**
     * Chained through every registered hook in list order with the unit id as contribution. The
     * result is stored even when there is no ad.
     */
    public void setNativeEventListener(@Nullable AdStatusListener listener) {
        for (NativeAdListener interceptor : AdCallbackRegistry.getInstance().getNativeListeners()) {
            listener = interceptor.interceptNativeAd(this, listener, getUnitId());
        }
        this.nativeEventListener = listener;
        if (this.nativeAd != null) {
            this.nativeAd.setNativeEventListener(listener);
        }
    }

    /**
     * Kept in the field, and forwarded to the ad when one exists.
     */
    public void setDownloadListener(AdEventListener listener) {
        this.downloadListener = listener;
        if (this.nativeAd != null) {
            this.nativeAd.setDownloadEventListener(listener);
        }
    }

    public String getUnitId() {
        if (this.nativeAd == null || TextUtils.isEmpty(this.nativeAd.getUnitId())) {
            return "";
        }
        return this.nativeAd.getUnitId();
    }

    /**
     * Unlike the other getters, returns the ad's sourceTag as it is, without mapping an empty
     * value to "".
     */
    @Override
    public String getSourceTag() {
        if (this.nativeAd == null) {
            return "";
        }
        return this.nativeAd.sourceTag;
    }

    /**
     * Binds with no clickable views and an empty ad rule.
     */
    public void bindView(@NonNull NativeAdParams params) {
        bindView(params, (List<View>) null, "");
    }

    public void bindView(@NonNull NativeAdParams params, @NonNull List<View> clickableViews) {
        bindView(params, clickableViews, "");
    }

    public void bindView(@NonNull NativeAdParams params, @NonNull List<View> clickableViews, String adRule) {
        // Binds only while the ad is live and isAdShielded() is false. Otherwise it silently
        // does nothing and no listeners fire.
        if (!isCacheEnabled() && !HulkSdk.isAdShielded()) {
            NativeViewHolder holder = NativeViewHolder.bind(params.container, params);
            if (this.nativeAd != null) {
                if (this.nativeAd.mBaseAdParameter != null) {
                    // The ad rule is written as the ad id before prepare(), so it is in place
                    // while the ad prepares.
                    this.nativeAd.mBaseAdParameter.setAdId(adRule);
                }
                this.nativeAd.prepare(holder, clickableViews);
            }
            // Runs after prepare(), so the holder's call-to-action view can receive the unit id.
            updateAnimationText();
            for (NativeAdListener listener : AdCallbackRegistry.getInstance().getNativeListeners()) {
                listener.onNativeBound(this, params, clickableViews);
            }
        }
    }
}
