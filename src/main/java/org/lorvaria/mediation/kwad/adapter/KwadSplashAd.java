/*
 * Adapts Kwad splash ads to the mediation framework's splash ad contract. The outer network class
 * initializes the SDK and, for each loadAd, creates a KwadStaticSplashAd and starts its load,
 * keeping the newest instance for destroy. That inner ad checks SDK state and the numeric
 * placement id, requests a splash ad through KsAdSDK, stores it and records its eCPM before
 * reporting success, and maps load errors through Converts. show then wraps the ad in a Fragment
 * added to the given container and turns SDK interaction callbacks into click, display, skip and
 * time-over notifications.
 */
package org.lorvaria.mediation.kwad.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import app.splash.AbstractSplashAd;
import app.splash.CustomEventSplashAdListener;
import app.splash.SplashAdParameter;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import app.ad.model.AdFormat;
import app.hulk.core.util.ErrorMessageUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.kwad.R;
import org.lorvaria.mediation.kwad.adapter.util.Converts;

@SuppressLint("LongLogTag")
public class KwadSplashAd extends BaseCustomNetWork<SplashAdParameter, CustomEventSplashAdListener> {
    public static final String TAG = "Hulk.KwadSplashAd";
    public static final boolean DEBUG = false;
    public KwadStaticSplashAd mSplashAd;

    @Override
    public String getSourceTag() {
        return "kw";
    }

    @Override
    public String getSourceParseTag() {
        return "kws";
    }

    @Override
    public void loadAd(Context context, SplashAdParameter tag, CustomEventSplashAdListener listener) {
        // Each call replaces mSplashAd, so destroy reaches only the most recent ad.
        mSplashAd = new KwadStaticSplashAd(context, tag, listener);
        mSplashAd.load();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // KwadSdk.init returns at once if an earlier call already claimed initialization.
        KwadSdk.init(context);
    }

    @Override
    public boolean isSupport() {
        // Reflection probe for the SDK class; catching Throwable also treats linkage errors as
        // unsupported.
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static class KwadStaticSplashAd extends AbstractSplashAd<KsSplashScreenAd> {
        public KsSplashScreenAd splashAd;
        public static final int AD_TIMEOUT = 3 * 1000;
        /**
         * Set after a non-null ad is stored and success reported; isAdLoaded needs it together
         * with splashAd.
         */
        public boolean isAdLoad = false;
        public boolean isAdSkip = false;
        public KwadStaticSplashAd(Context context, SplashAdParameter adParameter, CustomEventSplashAdListener listener) {
            super(context, adParameter, listener);
            mContext = context;
        }

        @Override
        public void setContentAd(KsSplashScreenAd contentAd) {

        }

        @Override
        public long getExpiredTime() {
            // 3 hours
            return 10800000L;
        }

        @Override
        public boolean isAllowAddCache() {
            return true;
        }

        @Override
        public ResolveAdData getResolveAdData() {
            // Built on the first call from the loaded ad and its parameters, then reused.
            if (mResolveAdData == null) {
                mResolveAdData = KwadInitHelper.getKwadSplashScreenAdAdvertiserInfo(splashAd, mBaseAdParameter);
            }
            return mResolveAdData;
        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoad && splashAd != null;
        }

        @Override
        public void onHulkAdDestroy() {

        }

        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            return false;
        }

        @Override
        public void onHulkAdLoad() {
            // When the SDK is not ready this starts initialization but still fails the current
            // request with KW_SDK_NOT_INIT.
            if (!KwadSdk.isKwInit()) {
                KwadSdk.init(mContext);
                AdErrorCode adErrorCode = AdErrorCode.KW_SDK_NOT_INIT;
                ErrorCode errorCode = new ErrorCode(adErrorCode.code, adErrorCode.message);
                fail(errorCode, errorCode.code);
                return;
            }

            long posId;
            // The placement id must parse as a long, e.g. "12345" gives 12345; text that does not
            // parse, or null, is reported as AD_UNITID_EMPTY.
            try {
                posId = Long.parseLong(mPlacementId);
            } catch (NumberFormatException e) {
                AdErrorCode adErrorCode = AdErrorCode.AD_UNITID_EMPTY;
                ErrorCode errorCode = new ErrorCode(adErrorCode.code, adErrorCode.message);
                fail(errorCode, errorCode.code);
                return;
            }
            KsScene scene = new KsScene.Builder(posId)
                    .build();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // The error code goes through Converts, and the message wraps code and text,
                    // e.g. 40003 with msg m becomes "(40003,m)" formatted with sourceTypeTag.
                    ErrorCode errorCode = Converts.convertErrorCode(code,msg);
                    fail(errorCode,ErrorMessageUtils.format(sourceTypeTag ,"("+code+","+msg+")"));
                }

                @Override
                public void onRequestResult(int adNumber) {

                }

                @Override
                public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                    // The listener parameter is nullable: no ad is no fill.
                    if (ksSplashScreenAd == null) {
                        ErrorCode errorCode = new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.msg);
                        fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + errorCode.code + "," + errorCode.message + ")"));
                        return;
                    }
                    splashAd = ksSplashScreenAd;
                    // The ad's eCPM is written to bidFloor before succeed so the price is already
                    // on the parameter when success is reported.
                    if (mBaseAdParameter != null && splashAd != null) {
                        mBaseAdParameter.bidFloor = splashAd.getECPM();
                    }
                    succeed(ksSplashScreenAd);
                    isAdLoad = true;
                }
            });
        }

        @Override
        public void show(ViewGroup viewGroup) {
            // No container means nothing is shown and no callback is sent.
            if (viewGroup == null) {
                return;
            }
            notifyCallShowAd();

            viewGroup.removeAllViews();
            // splashAd must already be set by a successful load.
            Fragment splashFragment = splashAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                // Marks a user skip so the following onAdShowEnd does not also report time over.
                public boolean isSkipClicked = false;
                @Override
                public void onAdClicked() {
                    notifyAdClicked();
                }

                @Override
                public void onAdShowError(int code, String extra) {
                    // A show error ends the splash the same way a skip does.
                    notifyAdSkip();
                }

                @Override
                public void onAdShowStart() {
                    notifyAdDisplayed();
                }

                @Override
                public void onAdShowEnd() {
                    if (isSkipClicked) {
                      return;
                    }
                    notifyAdTimeOver();
                }

                @Override
                public void onSkippedAd() {
                    isSkipClicked = true;
                    notifyAdSkip();
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                }

                @Override
                public void onDownloadTipsDialogCancel() {
                }
            });

            // No fragment to display, so the splash is ended as a skip.
            if (splashFragment == null) {
                notifyAdSkip();
                return;
            }
            if (viewGroup.getContext() instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity)viewGroup.getContext();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // A fragment transaction needs a container id, so a view with no id (-1) is given
                // ke_splash_container.
                if (viewGroup.getId() == -1) {
                    viewGroup.setId(R.id.ke_splash_container);
                }
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state.
                fragmentManager.beginTransaction().add(viewGroup.getId(), splashFragment).commitAllowingStateLoss();
            } else {
                // The fragment needs a support FragmentManager, so other contexts end the splash
                // as a skip.
                notifyAdSkip();
            }
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_SPLASH;
        }

        @Override
        public AbstractSplashAd<KsSplashScreenAd> onHulkAdSucceed(KsSplashScreenAd baseAdView) {
            // The success path returns this instance; the loaded ad is already held in splashAd.
            return this;
        }

    }




    @Override
    public void destroy() {
        // Nothing to destroy if loadAd was never called.
        if (mSplashAd != null) {
                mSplashAd.destroy();
        }
    }
}
