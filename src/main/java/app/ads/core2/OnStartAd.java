/*
 * Represents a request that a loader has started but not yet answered: isValid is always true and
 * perform cancels the request on the requester. Equality and hashing depend on the requester
 * alone.
 */
package app.ads.core2;

import androidx.annotation.NonNull;

import java.util.Objects;

import app.ad.core.model.AdRequestGuard;
import app.ads.core.AdLoader2;

/**
 * 关于广告请求的通知，即请求广告开始的回调
 */
public final class OnStartAd extends AdAction {

	/**
	 * 发起广告值变化通知的广告请求者
	 */
	@NonNull
	@Override
	public AdLoader2<? extends AdRequestGuard> getRequester() {
		// Returns the subclass copy, set from the same argument as the base field.
		return requester3;
	}

	/**
	 * 发起广告值变化通知的广告请求者
	 */
	@NonNull
	public final AdLoader2<? extends AdRequestGuard> requester3;

    /**
     * 全参构造函数
     * @param adRequester 发起广告值变化通知的广告请求者
     */
	public OnStartAd(@NonNull AdLoader2<? extends AdRequestGuard> adRequester) {
    	super(adRequester);
		requester3 = adRequester;
    }

    /**
     * 判断是否有效，请求开始的通知总是有效。
     * @return 总是 true。
     */
	@Override
	public boolean isValid() {
        return true;
    }

    /**
     * 执行操作：取消广告请求
     */
    @Override
    public void perform() {
        // Unlike OnResponseAd there is no ad to release yet, so stopping the loader is the only
        // cleanup.
        getRequester().cancel();
    }

    /**
     * 重写广告通知值的 equals 方法。用于判断相等。
     * @param o 要被比较的对象
     * @return 判断相等结果
     */
    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OnStartAd) {
                OnStartAd other = (OnStartAd)o;
                return Objects.equals(getRequester(), other.getRequester());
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
        // Equals the requester's hash code, consistent with equals comparing only the requester.
        return adRequester != null ? adRequester.hashCode() : 0;
    }

    /**
     * 重写广告通知值的 toString 方法。用于转换成字符串
     * @return 转换成字符串的值
     */
    @NonNull
    @Override
    public String toString() {
        return "OnStartAd(" + "adRequester=" + getRequester() + ")";
    }

}
