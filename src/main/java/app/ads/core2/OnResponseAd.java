/*
 * Represents an ad that a loader has received. It pairs the requester with the returned ad object,
 * reports through isValid whether the ad's request, cache and click flags are all off, and through
 * perform releases the ad by detaching its listeners and destroying it. Equality and hashing use
 * the requester and ad together, so two notifications for the same pair are interchangeable as map
 * values or set members.
 */
package app.ads.core2;

import androidx.annotation.NonNull;

import java.util.Objects;

import ads.mediation.wrapper.BannerAdWrapper;
import ads.mediation.wrapper.InterstitialAd2;
import ads.mediation.wrapper.InterstitialAdWrapper;
import ads.mediation.wrapper.NativeAdView;

import app.ad.core.model.AdRequestGuard;
import app.ads.core.AdLoader2;

/**
 * 关于广告的值通知，即请求广告成功后的回调
 */
public final class OnResponseAd extends AdAction {

	/**
	 * 发起广告值变化通知的广告请求者
	 */
	@NonNull
	@Override
	public AdLoader2<? extends AdRequestGuard> getRequester() {
		// Returns the subclass copy of the requester; it is set from the same argument as the base
		// field, so both refer to one loader.
		return requester2;
	}

	public final AdLoader2<? extends AdRequestGuard> requester2;

    /**
     * 广告对象
     */
    @NonNull
    public final AdRequestGuard ad;

    /**
     * 获取广告对象
     */
    @NonNull
    public final AdRequestGuard getAd() {
        return ad;
    }

    /**
     * 全参构造函数
     * @param adRequester 发起广告值变化通知的广告请求者
     * @param ad 要通知的广告对象
     */
    public OnResponseAd(@NonNull AdLoader2<? extends AdRequestGuard> adRequester, @NonNull AdRequestGuard ad) {
    	super(adRequester);
    	requester2 = adRequester;
        this.ad = ad;
    }

    /**
     * 判断广告是否有效。
     * @return true 有效，false 无效。
     */
    @Override
	public boolean isValid() {
        // Delegates to AdValidationKt.isValid, which is true only when canRequest, isCacheEnabled
        // and isClickable are all false.
        return AdValidationKt.isValid(ad);
    }

    /**
     * 执行操作：清除广告上的监听器并销毁广告
     */
    @Override
    public void perform() {
    	// Any Throwable during release is swallowed, so perform never throws even if a destroy
    	// call fails.
    	try {
            // Checks run in this order and only the first matching wrapper type is released; an ad
            // of none of these four types is left untouched.
            if (this.ad instanceof InterstitialAd2) {
                ((InterstitialAd2)this.ad).setAdRequest(null);
                ((InterstitialAd2)this.ad).setEventListener(null);
                ((InterstitialAd2)this.ad).setAdInstance(null);
            	((InterstitialAd2)this.ad).destroy();
            } else if (this.ad instanceof NativeAdView) {
                ((NativeAdView)this.ad).setDislikeListener(null);
                ((NativeAdView)this.ad).setDownloadListener(null);
                ((NativeAdView)this.ad).setNativeEventListener(null);
                ((NativeAdView)this.ad).setAdVideoListener(null);
                ((NativeAdView)this.ad).destroy();
            } else if (this.ad instanceof InterstitialAdWrapper) {
                ((InterstitialAdWrapper)this.ad).loadAdWithParams(null);
                ((InterstitialAdWrapper)this.ad).setAd(null);
                ((InterstitialAdWrapper)this.ad).loadAd(null);
                ((InterstitialAdWrapper)this.ad).destroyAd();
            } else if (this.ad instanceof BannerAdWrapper) {
                ((BannerAdWrapper)this.ad).setEventListener(null);
                ((BannerAdWrapper)this.ad).loadAd(null);
                ((BannerAdWrapper)this.ad).setDownloadEventListener(null);
                ((BannerAdWrapper)this.ad).destroyAd();
            }
        } catch (Throwable ignored) {
            // 忽略释放过程中的异常
        }
    }

    /**
     * 重写广告通知值的 equals 方法。用于判断相等。
     * @param o 要被比较的对象
     * @return 判断相等结果
     */
    @Override
    public boolean equals(Object o) {
        // Identity returns true at once; otherwise only another OnResponseAd with an equal
        // requester and an equal ad matches.
        if (this != o) {
            if (o instanceof OnResponseAd) {
                OnResponseAd other = (OnResponseAd)o;
                return Objects.equals(getRequester(), other.getRequester()) && Objects.equals(this.ad, other.ad);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 重写广告通知值的 hashCode 方法
     * @return 返回 hashCode
     */
    @Override
    public int hashCode() {
        AdLoader2<? extends AdRequestGuard> adRequester = getRequester();
        // Standard 31-multiplier combination: requester hash 2 and ad hash 5 give 2*31+5 = 67. It
        // agrees with equals because both use the same two fields.
        int result = (adRequester != null ? adRequester.hashCode() : 0) * 31;
        AdRequestGuard currentAd = this.ad;
        return result + (currentAd != null ? currentAd.hashCode() : 0);
    }

    /**
     * 重写广告通知值的 toString 方法。用于转换成字符串
     * @return 转换成字符串的值
     */
    @NonNull
    @Override
    public String toString() {
        return "OnResponseAd(" + "adRequester=" + getRequester() + ", ad=" + this.ad + ")";
    }

}
