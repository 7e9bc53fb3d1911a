/*
 * Adapts the GM mediation SDK's splash ad to the host framework's splash contract, with the same
 * class-presence support check, SDK initialisation and per-loadAd instance as the reward adapter.
 * Loading creates an empty FrameLayout and attaches it to the activity's decor view while the SDK
 * request runs. When the load succeeds, the container is detached so that show() can add it to the
 * caller's ViewGroup. Attaching it there to a window installs the splash listener and calls
 * showAd. Destroy removes the container from that group and releases the SDK ad.
 */
package org.lorvaria.mediation.gromore.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.core.model.AdModelType;
import app.splash.AbstractSplashAd;
import app.splash.CustomEventSplashAdListener;
import app.splash.SplashAdParameter;
import app.hulk.core.ActivityTracker;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import app.ad.model.AdFormat;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import app.hulk.core.util.ErrorMessageUtils;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.lang.ref.WeakReference;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

@SuppressLint("LongLogTag")
public class GroMoreSplashAd extends BaseCustomNetWork<SplashAdParameter, CustomEventSplashAdListener> {
    public static final String TAG = "Hulk.GroMoreSplashAd";

    public static final boolean DEBUG = false;

    /**
     * Only the latest load's instance is kept, and destroy acts on it alone.
     */
    public GroMoreStaticSplashAd mGroMoreStaticSplashAd;


    @Override
    public void loadAd(Context context, SplashAdParameter splashAdParameter, CustomEventSplashAdListener customEventSplashAdListener) {
        mGroMoreStaticSplashAd = new GroMoreStaticSplashAd(context, splashAdParameter, customEventSplashAdListener);
        mGroMoreStaticSplashAd.load();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        GroMoreInitHelper.init(context);
    }

    @Override
    public boolean isSupport() {
        boolean isSupport = false;
        try {
            // The same class-presence test as the reward adapter, here for the splash class; any
            // Throwable means the SDK is not supported.
            Class<?> classGMSplashAd = Class.forName("com.bytedance.msdk.api.v2.ad.splash.GMSplashAd");
            if (classGMSplashAd != null) {
                isSupport = true;
            }
        } catch (Throwable e) {
            isSupport = false;
        }
        return isSupport;
    }

    @Override
    public void destroy() {
        if (mGroMoreStaticSplashAd != null) {
            mGroMoreStaticSplashAd.destroy();
        }
    }

    @Override
    public String getSourceParseTag() {
        // The splash parse tag "gms" pairs with the shared source tag "gm".
        return "gms";
    }

    @Override
    public String getSourceTag() {
        return "gm";
    }

    public static class GroMoreStaticSplashAd extends AbstractSplashAd<GMSplashAd> {

        /**
         * Set on SDK load success; nothing in this class clears it afterwards, so isAdLoaded stays
         * true after show().
         */
        public boolean isAdLoad;
        /**
         * An empty container that acts as an attach trigger. The SDK draws into the caller's
         * ViewGroup, not into this view.
         */
        public FrameLayout mAdContainer;
        public GMSplashAd mTTSplashAd;
        /**
         * Recorded by show() so that onHulkAdDestroy can remove the container from the group it
         * was added to.
         */
        public ViewGroup parentAdContainer;

        public GroMoreStaticSplashAd(Context context, SplashAdParameter splashAdParameter, CustomEventSplashAdListener customEventSplashAdListener) {
            super(context, splashAdParameter, customEventSplashAdListener);
        }

        @Override
        public ResolveAdData getResolveAdData() {
            return mResolveAdData;
        }

        @Override
        public void onHulkAdDestroy() {
            // Removes the container first and then destroys and drops the SDK ad. Any Exception
            // during teardown is swallowed.
            try {
                if (parentAdContainer != null && mAdContainer != null) {
                    parentAdContainer.removeView(mAdContainer);
                    parentAdContainer = null;
                }
                if (mTTSplashAd != null) {
                    mTTSplashAd.destroy();
                    mTTSplashAd = null;
                }
            } catch (Exception e) {
            }
        }

        @Override
        public boolean onHulkAdError(ErrorCode error) {
            return false;
        }

        @Override
        public boolean isAllowAddCache() {
            // Always false for this splash ad, while the reward adapter keeps the base behaviour.
            return false;
        }

        @Override
        public void onHulkAdLoad() {
            // Not-ready handling matches the reward adapter: initialisation is retried if needed,
            // but this request fails with AD_SDK_NOT_INIT. No placement-id or ad-size check is
            // made here.
            if (!GMMediationAdSdk.configLoadSuccess()) {
                if (!GroMoreInitHelper.getInitStatus()) {
                    GroMoreInitHelper.init(mContext);
                }
                AdErrorCode errorCode = AdErrorCode.AD_SDK_NOT_INIT;
                ErrorCode error = new ErrorCode(errorCode.code, errorCode.message);
                fail(error, error.code);
                return;
            }
            loadSplashAd(mPlacementId);
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_SPLASH;
        }

        @Override
        public AbstractSplashAd<GMSplashAd> onHulkAdSucceed(GMSplashAd mttSplashAd) {
            // The SDK ad is already held in mTTSplashAd from loadSplashAd, so the argument is not
            // stored again.
            return this;
        }

        @Override
        public void setContentAd(GMSplashAd mttSplashAd) {

        }

        @Override
        public long getExpiredTime() {
            // Thirty minutes: 1000 × 60 × 30L = 1,800,000 ms, half the reward adapter's hour.
            return 1000 * 60 * 30L;
        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoad;
        }

        @Override
        public String getPlacementId() {
            // Returns the id of the network that served the splash from its eCPM info, or null
            // before a load or when no info exists.
            if (mTTSplashAd != null) {
                GMAdEcpmInfo gmAdEcpmInfo = mTTSplashAd.getShowEcpm();
                if (gmAdEcpmInfo != null) {
                    return gmAdEcpmInfo.getAdNetworkRitId();
                }
            }
            return null;
        }

        @Override
        public void show(ViewGroup viewGroup) {
            // A null target is ignored. So is a call made before any load has created the
            // container.
            if (viewGroup == null) {
                return;
            }
            if (mAdContainer != null) {
                notifyCallShowAd();
                // Stored before the container is added so that destroy can later detach it from
                // this group.
                this.parentAdContainer = viewGroup;
                // Empties the caller's group so that only the container and the SDK's splash view
                // end up in it.
                viewGroup.removeAllViews();
                // Registered before addView so the attach callback fires for the insertion below;
                // showing waits until the container is attached to a window.
                mAdContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                        if (mTTSplashAd == null) {
                            return;
                        }

                        // SDK events map to base notifications. A show failure and a normal
                        // dismiss both end the splash through notifyAdTimeOver.
                        mTTSplashAd.setAdSplashListener(new GMSplashAdListener() {
                            @Override
                            public void onAdShow() {
                                notifyAdDisplayed();
                            }

                            @Override
                            public void onAdShowFail(AdError adError) {
                                notifyAdTimeOver();
                            }

                            @Override
                            public void onAdSkip() {
                                notifyAdSkip();
                            }

                            @Override
                            public void onAdDismiss() {
                                notifyAdTimeOver();
                            }

                            @Override
                            public void onAdClicked() {
                                notifyAdClicked();
                            }
                        });

                        // The SDK is handed the caller's group, so the splash is drawn alongside
                        // the attached container.
                        mTTSplashAd.showAd(viewGroup);

                        // As in the reward adapter, the serving network id and truncated eCPM are
                        // recorded only when eCPM info exists. An unparsable value leaves ecpm as
                        // it was.
                        mBaseAdParameter.modelType = AdModelType.MODEL_BINDING;
                        GMAdEcpmInfo gmAdEcpmInfo = mTTSplashAd.getShowEcpm();
                        if (gmAdEcpmInfo != null) {
                            mBaseAdParameter.sourceTypeTag = gmAdEcpmInfo.getAdNetworkRitId();

                            try {
                                mBaseAdParameter.ecpm = (int) Double.parseDouble(gmAdEcpmInfo.getPreEcpm());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                    }
                });

                viewGroup.addView(mAdContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        @Override
        public boolean isExpired() {
            return super.isExpired();
        }

        private void loadSplashAd(String placementId) {
            // A new container is made on every load, before the activity check that may still fail
            // it.
            mAdContainer = new FrameLayout(mContext);

            WeakReference<Activity> activity = ActivityTracker.getInstance().getActivity();
            if (activity == null || activity.get() == null) {
                AdErrorCode errorCode = AdErrorCode.ACTIVITY_EMPTY;
                ErrorCode error = new ErrorCode(errorCode.code, errorCode.message);
                fail(error, error.code);
                return;
            }

            // The container sits in the decor view while loading. The success callback removes it
            // because a view can have only one parent, and show() must add it to the caller's
            // group.
            ViewGroup rootView = (ViewGroup) ((activity.get()).getWindow().getDecorView());
            rootView.addView(mAdContainer);

            // The SDK ad is bound to the live activity. The request asks for an image size equal
            // to the screen's width and height, with preload on, sound on at full volume and a
            // 3000 ms timeout.
            mTTSplashAd = new GMSplashAd((Activity) activity.get(), placementId);
            // create splash request, set params
            GMAdSlotSplash gmAdSlotSplash = new GMAdSlotSplash.Builder()
                    .setImageAdSize(UIUtils.getScreenWidth(activity.get()), UIUtils.getScreenHeight(activity.get()))
                    .setSplashPreLoad(true)
                    .setMuted(false)
                    .setVolume(1.0f)
                    .setTimeOut(3000)
                    .setSplashButtonType(1)
                    .setDownloadType(1)
                    .build();

            // There are three outcomes: success marks the ad loaded and calls succeed, while load
            // failure and timeout each fail with a formatted "(code,message)".
            mTTSplashAd.loadAd(gmAdSlotSplash, null, new GMSplashAdLoadCallback() {
                @Override
                public void onSplashAdLoadSuccess() {
                    // Set before succeed so that the framework already sees a loaded ad.
                    isAdLoad = true;
                    // Reads the field once into a local. If the container has a ViewGroup parent,
                    // normally the decor view, it is removed so that show() can re-parent it.
                    FrameLayout adContainer = mAdContainer;
                    if (adContainer != null && adContainer.getParent() != null
                            && adContainer.getParent() instanceof ViewGroup) {
                        ViewGroup parent = (ViewGroup) adContainer.getParent();
                        parent.removeView(adContainer);
                    }
                    succeed(mTTSplashAd);
                }

                @Override
                public void onSplashAdLoadFail(AdError adError) {
                    // Unlike the reward adapter, the SDK's message is not used; both code and
                    // message come from UNSPECIFIED.
                    AdErrorCode errorCode = AdErrorCode.UNSPECIFIED;
                    ErrorCode error = new ErrorCode(errorCode.code, errorCode.message);
                    fail(error, ErrorMessageUtils.format(sourceTypeTag, "(" + error.code + "," + error.message + ")"));
                }

                @Override
                public void onAdLoadTimeout() {
                    // A load timeout gets its own NETWORK_TIMEOUT code instead of UNSPECIFIED.
                    AdErrorCode errorCode = AdErrorCode.NETWORK_TIMEOUT;
                    ErrorCode error = new ErrorCode(errorCode.code, errorCode.message);
                    fail(error, ErrorMessageUtils.format(sourceTypeTag, "(" + error.code + "," + error.message + ")"));
                }
            });
        }
    }
}
