/*
 * Base for native ad responses wrapping a network ad of type T. The constructor copies expiry,
 * timestamp, source and session from the loader's parameter. prepare binds the ad into a view
 * holder, and clear and destroy release it. Impression, click, close and call-show each report one
 * tracking event per instance after stamping their time on the shared BaseAdParameter, while the
 * AdStatusListener hears every call. When addObserver is on, prepare registers with
 * LifecycleNotifier so the host activity's resume and destroy drive resume(), clear and destroy.
 * NativeContentBuilder fills display fields and requires a type before build.
 */
package ads.nativead.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.config.AdLogConfig;
import app.ad.cache.AdCacheWriter;
import app.ad.callback.AdStatusListener;
import app.ad.core.model.BaseAdParameter;
import app.ad.model.AdType;
import app.ad.model.ClickType;
import app.ad.sdk.tracking.EventReporter;
import app.ad.sdk.tracking.TrackingEvent;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import app.core.AppContext;
import app.hulk.core.ActivityUtils;
import app.hulk.core.LifecycleNotifier;
import app.hulk.core.limit.AdFrequencyLimiter;
import ads.mediation.wrapper.ListenerRegistry;
import ads.mediation.wrapper.TrackingListener;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 原生广告响应对象，有泛型接收不同类型的广告；
 * 入参有AbstractNativeAdLoader和实际的实例化对象；
 * 提供了很多回调和样式的设置等；
 */
@SuppressLint("LongLogTag")
public abstract class BaseNativeAd<T> extends NativeAdData implements Observer {

    public final String TAG = "Hulk.BaseStaticNativeAd";
    public final boolean DEBUG = false;

    public Context mContext;

    public String PlacementId;

    public T NetWorkNativeAd;

    /**
     * Created empty once per instance and returned by getBundle.
     */
    public final Bundle bundle;

    //是否缓存广告，用于统计上报
    public boolean isFromCache;

    //NativeViewHolder持有的目标视图（例如添加视图的广告容器和关闭按钮等），广告响应对象内部可以通过它来处理互动事件；
    public NativeViewHolder mNativeStaticViewHolder;

    /**
     * Once-only guards for impression, click and close tracking; nothing here resets them, so each
     * is reported at most once per instance.
     */
    public boolean mImpressionRecorded;
    public boolean mClickRecorded;
    public boolean mCloseRecorded;

    //广告的回调监听
    public AdStatusListener mNativeEventListener;

    //点击管理器；
    public NativeClickHandler nativeClickHandler;

    public ResolveAdData mResolveAdData;//广告解析数据


    /**
     * build() sets this to true before it checks the type, so it is true even when build throws.
     */
    public boolean isCheckBuild;

    /**
     * 是否销毁，解除引用
     */
    public final boolean isDestroyed() {
        return isDestroyed;
    }

    /**
     * Set by destroy and read by isValidAd; nothing here clears it.
     */
    public boolean isDestroyed;
    /**
     * Guards call-show tracking so it fires at most once.
     */
    public boolean isCallShowAd;
    /**
     * Holds the host activity name. It is set only when lifecycle registration succeeds, and
     * update compares each event's data against it.
     */
    public String hostActivityName;

    /**
     * Fields copied from the loader's parameter stay at their defaults when loader.mLoadAdBase is
     * null; the loader itself must not be null. A subclass expiry from getExpiredTime() above zero
     * overrides the parameter's expireTime.
     */
    public BaseNativeAd(Context context, AbstractNativeAdLoader loader, @Nullable T ad) {
        this.mContext = context;
        this.NetWorkNativeAd = ad;
        this.mBaseAdParameter = loader.mLoadAdBase;
        bundle = new Bundle();

        if (null != mBaseAdParameter) {
            // getExpiredTime runs inside this constructor before subclass fields are set, so an
            // override must not depend on them. The base returns 0, which picks the parameter's
            // expireTime.
            if (getExpiredTime() > 0) {
                this.mExpireTime = getExpiredTime();
            } else {
                this.mExpireTime = this.mBaseAdParameter.expireTime;
            }
            this.mTimestamp = mBaseAdParameter.timestamp;
            this.sampleClassName = mBaseAdParameter.sampleClassName;
            this.sourceTag = mBaseAdParameter.sourceTag;
            this.sourceTypeTag = mBaseAdParameter.sourceTypeTag;
            SessionId = this.mBaseAdParameter.sessionId;
        }

        // The click handler is created here, so prepare and destroy find it unless a subclass
        // replaces the public field.
        nativeClickHandler = new NativeClickHandler(mContext);
    }


    //--------------------------------------------------------------------------------------------
    /*
     * 重置PreviousNativeView--避免UI界面的重叠
     */
    private void cleanPerviousNativeView(NativeViewHolder mNativeStaticViewHolder) {
        // Any exception from these view calls is swallowed, so a failed cleanup leaves the
        // container as far as it got.
        try {
            if (null != mNativeStaticViewHolder.container) {
                if (mNativeStaticViewHolder.container instanceof ViewGroup) {
                    ViewGroup container = (ViewGroup) mNativeStaticViewHolder.container;
                    // Tag "8002" marks an ad view left in the container by an earlier prepare;
                    // removing it keeps two ads from stacking in one container.
                    View previousNativeView = container.findViewWithTag("8002");
                    if (previousNativeView != null) {
                        int previousIndex = container.indexOfChild(previousNativeView);
                        //如果原来广告View是自渲染,则只执行 removeView
                        container.removeView(previousNativeView);
                        //如果原来广告View是模板的,需要把模板View的原始样式添加回来
                        previousNativeView.setTag(-1);
                        // A view tagged "9002" inside the old ad view is put back at the old ad
                        // view's index, so the container's original layout comes back in place.
                        View view = previousNativeView.findViewWithTag("9002");
                        if (view != null) {
                            // Its own tag is now -1, so a view found by the 9002 lookup must be a
                            // child, which means the old view is a ViewGroup and the cast holds.
                            ViewGroup previousNativeGroup = (ViewGroup) previousNativeView;
                            previousNativeGroup.removeView(view);
                            container.addView(view, previousIndex);
                        }
                    }
                }
            }
        } catch (Exception e) {
            //不做处理
        }
    }
    //--------------------------------------------------------------------------------------------


    private void recordDestroy() {
    }

    private void recordClick() {
        this.trackingClick();
    }


    /**
     * 调用展示的时候的打点
     */
    private void trackinCallShowAd() {
        // The elapsedRealtime stamp is stored before the event is filled, so getCallShowInterval()
        // can measure against it; the same order holds for click, close and impression.
        final long currentTimeMillis = SystemClock.elapsedRealtime();
        this.mBaseAdParameter.callShowTime = currentTimeMillis;
        TrackingEvent event = new TrackingEvent(84024181);
        event.fill(this, mBaseAdParameter, mBaseAdParameter.getCallShowInterval(), isFromCache);
        EventReporter.report(event);
    }

    private void trackingClick() {
        final long currentTimeMillis = SystemClock.elapsedRealtime();
        this.mBaseAdParameter.clickTime = currentTimeMillis;
        TrackingEvent event = new TrackingEvent(84029813);
        event.fill(this, mBaseAdParameter, mBaseAdParameter.getClickInterval(), isFromCache);
        EventReporter.report(event);
    }

    private void trackingClose() {
        final long currentTimeMillis = SystemClock.elapsedRealtime();
        this.mBaseAdParameter.closeTime = currentTimeMillis;
        TrackingEvent event = new TrackingEvent(84020853);
        event.fill(this, mBaseAdParameter, mBaseAdParameter.getCloseInterval(), isFromCache);
        EventReporter.report(event);
    }

    private void trackingImpression(int statusCode, String statusMessage) {
        final long currentTimeMillis = SystemClock.elapsedRealtime();
        this.mBaseAdParameter.impressionTime = currentTimeMillis;
        TrackingEvent event = new TrackingEvent(84029557);
        event.fill(this, mBaseAdParameter, mBaseAdParameter.getImpressionInterval(), isFromCache);
        event.setExtra(statusCode, statusMessage);
        EventReporter.report(event);
    }

    private void recordImp(final int statusCode, String statusMessage) {
        trackingImpression(statusCode, statusMessage);
        // This runs only from the first impression, so the limiter counts each ad once.
        AdFrequencyLimiter.recordRequest();
    }


    public void notifyAdImpressed(int statusCode, String statusMessage) {
        // Tracking and the frequency-limiter count happen once per instance, but the listener's
        // onAdShow and the cache impression write run on every call.
        if (!isRecordedImpression()) {
            mImpressionRecorded = true;
            recordImp(statusCode, statusMessage);
            // The super call runs the NativeAdData version, not the no-argument override below, so
            // it does not loop back here.
            super.notifyAdImpressed();
        }

        if (mNativeEventListener != null) {
            mNativeEventListener.onAdShow();
        }
        /*缓存的广告展示上报*/
        AdCacheWriter.saveImpression(mBaseAdParameter);
    }

    @Override
    public void notifyAdImpressed() {
        // The no-argument form reports status 200 with message "succeed".
        notifyAdImpressed(200, "succeed");
    }

    /*触发展示*/
    public void notifyCallShowAd() {
        // Call-show tracking is gated by config and, once on, fires at most once per instance.
        boolean isCallShowEnabled = AdLogConfig.getInstance(AppContext.getContext()).isCallShowEnabled();
        // The config is read on every call, so enabling it later still allows the one report.
        if (isCallShowEnabled) {
            if (!isCallShowAd) {
                isCallShowAd = true;
                trackinCallShowAd();
            }
        }
    }

    public void notifyDownloadStart(String tag) {
        //do nothing.
    }

    /**
     * Reports a finished download through the registered TrackingListener's reportEvent. The
     * arguments go in the order tag, filePath, adTitle, adDescription, icon URL, adType, fileName,
     * which differs from this method's parameter order.
     */
    public void notifyDownloadEnd(String tag, @NonNull String filePath, String adTitle, String adType, String adDescription, String fileName) {
        if (null == fileName) {
            // When fileName is null, the package name from the resolved ad data is used; it stays
            // null if there is none.
            ResolveAdData result = getResolveAdData();
            fileName = result != null ? result.packageName : fileName;
        }

        ListenerRegistry registry = ListenerRegistry.getInstance();
        // Without a registered listener, TrackingListener.EMPTY takes the report.
        TrackingListener realRef = (TrackingListener) registry.getTrackingListener().or(TrackingListener.EMPTY);
        realRef.reportEvent(tag, filePath, adTitle, adDescription, getIconImageUrl(), adType, fileName);
    }

    /**
     * Uses the same fileName fallback as notifyDownloadEnd. It passes the install to the
     * listener's reportError in the order title, message, filePath, adType, icon URL, adTitle,
     * fileName.
     */
    public void notifyInstalled(String title, @NonNull String message, String filePath, String adTitle, String adType, String fileName) {
        if (null == fileName) {
            ResolveAdData result = getResolveAdData();
            fileName = result != null ? result.packageName : fileName;
        }
        ListenerRegistry registry = ListenerRegistry.getInstance();
        TrackingListener realRef = (TrackingListener) registry.getTrackingListener().or(TrackingListener.EMPTY);
        realRef.reportError(title, message, filePath, adType, getIconImageUrl(), adTitle, fileName);
    }


    public void setNativeEventListener(AdStatusListener adStatusListener) {
        this.mNativeEventListener = adStatusListener;
    }

    @Override
    public boolean isValidAd() {
        // An ad is valid only while it is neither expired nor destroyed.
        return !isExpired() && !isDestroyed;
    }

    /**
     * native 自渲染广告的点击监听需要主动通知
     */
    @Override
    public void notifyAdClicked() {
        // Click tracking and the cache save happen only on the first click; onAdClicked goes to
        // the listener on every click.
        if (!isRecordedClicked()) {
            mClickRecorded = true;
            recordClick();
            // The cache save runs on the first click only, after recordClick has stamped clickTime
            // on the same parameter.
            AdCacheWriter.save(mBaseAdParameter);
            super.notifyAdClicked();

        }
        if (mNativeEventListener != null) {
            mNativeEventListener.onAdClicked();
        }
    }

    public void notifyAdDismissed() {
        // Close tracking fires once; the listener hears every dismiss.
        if (!mCloseRecorded) {
            mCloseRecorded = true;
            trackingClose();
        }
        if (mNativeEventListener != null) {
            mNativeEventListener.onAdDismissed();
        }
    }

    @Override
    public void prepare(final NativeViewHolder nativeViewHolder, @Nullable List clickableView) {
        // The holder is kept so the close button and clear() can reach its container later.
        this.mNativeStaticViewHolder = nativeViewHolder;
        // The lifecycle observer is registered before clicks are stripped and the old ad view is
        // cleaned, so it uses the container as passed in; container must not be null here.
        registerHostLifycycleCallback(nativeViewHolder.container);
        if (nativeClickHandler != null) {
            // Old click listeners are removed from the whole container tree and from each given
            // view before the subclass wires its own in onPrepare.
            nativeClickHandler.disableClicks(nativeViewHolder.container);
        }
        if (null != clickableView && null != nativeClickHandler) {
            // Each element is cast to View, so a list holding anything else throws
            // ClassCastException.
            for (Object view : clickableView) {
                nativeClickHandler.disableClicks((View) view);
            }
        }

        // Cleanup runs after clicks are disabled on the container tree, so an old ad view is
        // already without listeners when it is removed.
        cleanPerviousNativeView(nativeViewHolder);

        if (null != nativeViewHolder.container) {
            if (nativeViewHolder.container != null) {
                nativeViewHolder.container.setVisibility(View.VISIBLE);
            }
            if (nativeViewHolder.container.getChildAt(0) != null) {
                nativeViewHolder.container.getChildAt(0).setVisibility(View.VISIBLE);
            }

            // Only the child at index 1 is removed, and index 0 is made visible; this depends on
            // the container's child layout.
            if (nativeViewHolder.container.getChildAt(1) != null) {
                nativeViewHolder.container.removeViewAt(1);
            }

            if (null != nativeViewHolder.closeView) {
                // setOnClickListener replaces any close listener set by an earlier prepare.
                nativeViewHolder.closeView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The holder field is read at click time, so after clear() sets it to null
                        // the close button does nothing.
                        if (null != mNativeStaticViewHolder) {
                            ViewGroup mViewParent = mNativeStaticViewHolder.container;
                            if (mViewParent != null) {
                                mViewParent.setVisibility(View.GONE);
                                notifyAdDismissed();
                            }
                        }
                    }
                });
            }
        }

        // The subclass hooks run last, after the container is cleaned and visible, so onPrepare
        // adds its views and listeners on top.
        onPrepare(nativeViewHolder, clickableView);
        onSupplementImpressionTracker(nativeViewHolder, clickableView);
    }

    @Override
    public void clear(@Nullable View NativeView) {
        // Clearing nulls the holder's container and mediaView, so a holder must be passed to
        // prepare again before reuse.
        if (null != mNativeStaticViewHolder) {
            ViewGroup mViewParent = mNativeStaticViewHolder.container;
            if (mViewParent != null) {
                // removeAllViews drops every child, including views the container held before the
                // ad.
                mViewParent.removeAllViews();
                mNativeStaticViewHolder.container = null;
            }
            FrameLayout mMediaViewParent = mNativeStaticViewHolder.mediaView;
            //最终检测是否存在广告View,存在则清除广告View
            if (mMediaViewParent != null) {
                mMediaViewParent.removeAllViews();
                mNativeStaticViewHolder.mediaView = null;
            }
            mNativeStaticViewHolder = null;
        }
        // onClear runs even when no holder was set, for example when clear comes before prepare.
        onClear(NativeView);
    }


    @Override
    public void destroy() {
        // The flag is set first so isValidAd() is already false while the subclass's onDestroy
        // runs.
        isDestroyed = true;

        if (nativeClickHandler != null) {
            nativeClickHandler.disableClicks(null);
        }
        onDestroy();

        recordDestroy();

        //内存置空，避免多次持有广告对象；
        NetWorkNativeAd = null;
        mNativeEventListener = null;
        mAdInstallListener = null;
        mtDislikeListener = null;
        // Unregisters from LifecycleNotifier, which prepare may have registered this instance
        // with.
        LifecycleNotifier.getInstance().deleteObserver(this);
    }

    @Nullable
    final public T getNetWorkNativeAd() {
        return NetWorkNativeAd;
    }

    final public void setNetWorkNativeAd(@Nullable T nativeAd) {
        NetWorkNativeAd = nativeAd;
    }


    final public Context getContext() {
        return mContext;
    }

    final public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public long getExpiredTime() {
        return 0;
    }

    @Override
    public boolean isExpired() {
        // The parent's check comes first; this method adds the timestamp window.
        if (super.isExpired()) {
            return true;
        }

        final long now = System.currentTimeMillis();
        // A timestamp in the future also counts as expired. Example: mTimestamp 1000, mExpireTime
        // 500, now 1600 gives 600 > 500, so expired.
        return now < mTimestamp || now - mTimestamp > mExpireTime;
    }

    final public String getUnitId() {
        // The result is never null: it falls back to "UNKNOWN" when the parameter or its unitId is
        // missing.
        String result = "UNKNOWN";
        if (null != mBaseAdParameter) {
            String unit = mBaseAdParameter.unitId;
            if (null != unit) {
                result = unit;
            }
        }
        return result;
    }

    @Override
    public String getPlacementId() {
        return PlacementId;
    }

    final public void setPlacementId(@Nullable String mPlacementId) {
        PlacementId = mPlacementId;
    }

    final public Bundle getBundle() {
        return bundle;
    }

    final public void setCheckBuild(boolean checkBuild) {
        isCheckBuild = checkBuild;
    }

    final public boolean isCheckBuild() {
        return isCheckBuild;
    }

    final public boolean isRecordedImpression() {
        return mImpressionRecorded;
    }

    final public boolean isRecordedClicked() {
        return mClickRecorded;
    }

    @Override
    public int getCost() {
        // Throws NullPointerException when the loader supplied no parameter.
        return mBaseAdParameter.retryCount;
    }


    @Override
    public void resume() {
        onResume();
    }

    public void handleClick(@Nullable View view) {

    }

    @Override
    public void update(Observable o, Object arg) {
        // addObserver is checked again at event time, so turning it off stops handling without
        // unregistering.
        if (!addObserver) {
            return;
        }
        LifecycleNotifier.LifecycleEvent lifecycleEvent = null;
        if (arg instanceof LifecycleNotifier.LifecycleEvent) {
            lifecycleEvent = (LifecycleNotifier.LifecycleEvent) arg;
        }
        if (null == lifecycleEvent) {
            return;
        }
        // hostActivityName is set only when registration succeeded; only events for that activity
        // name are handled.
        if (hostActivityName.equals(lifecycleEvent.getData())) {
            switch (lifecycleEvent.getState()) {
                case RESUME:
                    resume();
                    break;
                case DESTROY:
                    // The views are cleared before destroy() drops the references.
                    clear(null);
                    destroy();
                    break;
                default:
            }
        }
    }

    //--------------------------------------------------------------------------------------------
    public abstract void onDestroy();

    /**
     * @param target
     * @param clickableView
     */
    public abstract void onPrepare(@NonNull NativeViewHolder target, @Nullable List<View> clickableView);

    /**
     * 子类可在此补充展示上报
     *
     * @param nativeViewHolder
     * @param clickableView
     */
    public void onSupplementImpressionTracker(@NonNull NativeViewHolder nativeViewHolder, @Nullable List clickableView) {
    }

    public void onResume() {
    }

    public void onClear(@Nullable View view) {
    }

    public abstract void setContentNative(@Nullable T ad);

    public abstract void showDislikeDialog();

    public void setRemoveExpressAdParentView() {
    }


    //--------------------------------------------------------------------------------------------
    public boolean addObserver;

    /**
     * Must be true before prepare for registration to happen; setting it later does not register
     * this instance.
     */
    public void setObserverState(boolean b) {
        this.addObserver = b;
    }

    private void registerHostLifycycleCallback(ViewGroup container) {
        /*默认关闭此监听*/
        if (!addObserver) {
            return;
        }

        // No observer is registered if the container's activity name cannot be found.
        String activityName = ActivityUtils.getActivityName(container);
        if (TextUtils.isEmpty(activityName)) {
            return;
        }

        hostActivityName = activityName;
        // java.util.Observable adds an observer only once, so repeated prepare calls leave a
        // single registration.
        LifecycleNotifier.getInstance().addObserver(this);
    }


    //--------------------------------------------------------------------------------------------
    public static class NativeContentBuilder {

        public final String TAG = "Hulk.NativeContentBuilder";
        /**
         * The ad that every with-method writes to. adParameter may be null, in which case only the
         * ad is updated.
         */
        public BaseNativeAd adView;

        public BaseAdParameter adParameter;

        //native必须设置Type
        public boolean hasType;

        public NativeContentBuilder(BaseNativeAd adView, BaseAdParameter adParameter) {
            this.adView = adView;
            this.adParameter = adParameter;
        }

        /**
         * The flags are ignored.
         */
        public final NativeContentBuilder withFlags(int flags) {
            return this;
        }

        public final NativeContentBuilder withAdCategory(@Nullable AdType adCategory) {
            adView.setAdCategory(adCategory);
            return this;
        }

        public final NativeContentBuilder withIconImageUrl(@Nullable String iconUrl) {
            adView.setIconImageUrl(iconUrl);
            return this;
        }

        public final NativeContentBuilder withMainImageUrl(@Nullable String mainImageUrl) {
            adView.setMainImageUrl(mainImageUrl);
            if (adParameter != null) {
                // The main image URL is also copied into the parameter's appIconUrl.
                adParameter.appIconUrl = mainImageUrl;
            }
            return this;
        }

        public final NativeContentBuilder withText(@Nullable String text) {
            adView.setText(text);
            if (adParameter != null) {
                // The text is also copied into the parameter's appName.
                adParameter.appName = text;
            }
            return this;
        }

        /**
         * The title is stored in the parameter's mediaUrl field, as the code does.
         */
        public final NativeContentBuilder withTitle(@Nullable String title) {
            adView.setTitle(title);
            if (adParameter != null) {
                adParameter.mediaUrl = title;
            }
            return this;
        }

        public final NativeContentBuilder withAdAction(@Nullable ClickType adAction) {
            adView.setAdAction(adAction);
            return this;
        }

        public final NativeContentBuilder withExpressAd(boolean isExpressAd) {
            adView.setExpressAd(isExpressAd);
            return this;
        }

        public final NativeContentBuilder withCallToAction(@Nullable String text) {
            adView.setCallToAction(text);
            return this;
        }

        /**
         * Calling withBanner or withNative with any value meets the type requirement that build()
         * checks.
         */
        public final NativeContentBuilder withBanner(boolean isBanner) {
            adView.setBanner(isBanner);

            hasType = true;
            return this;
        }

        public final NativeContentBuilder withNative(boolean isNative) {
            adView.setNative(isNative);

            hasType = true;
            return this;
        }

        public final NativeContentBuilder withPangolinAd(boolean isPangolinAd) {
            adView.setPangolinAd(isPangolinAd);
            return this;
        }

        /**
         * build only marks the ad and checks the type and returns nothing; every with-call has
         * already written to the ad by the time it runs.
         */
        public void build() {
            adView.setCheckBuild(true);
            // 判断是否设置了广告类型
            if (!hasType) {
                // Build fails unless withBanner or withNative was called; setCheckBuild(true) has
                // already run by then.
                throw new IllegalStateException("Ad type assignment is incomplete");
            }
            adView.isNative();
        }
    }
}
