/*
 * Wraps an interstitial from org.lorvaria.ssplib as a mediation network. init starts SDK setup
 * through MeiShuInit, isSupport checks by reflection that the library loader class is present, and
 * loadAd builds a MeiShuStaticInterstitialAd and calls its load. In the inner class, onHulkAdLoad
 * checks the placement ID, creates an SspInterstitialAdLoader and hands off to loadInterstitial.
 * That method's callback reports success or failure to the base class and routes later impression,
 * close and click events to its notify methods. The ad and the isLoaded flag set in that callback
 * are what isAdLoaded and show read, so show only works after a successful load.
 */
package org.lorvaria.mediation.ssp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.ad.model.AdFormat;
import ad.config.SspAdConfig;
import app.ad.core.model.AdResultModel;
import hulk.interstitial.LoadableInterstitialAd;
import hulk.interstitial.InterstitialEventListener;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import app.hulk.core.util.ErrorMessageUtils;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.ssp.init.MeiShuInit;
import org.lorvaria.ssplib.IInterstitialAd;
import org.lorvaria.ssplib.IInterstitialAdEventListener;
import org.lorvaria.ssplib.IInterstitialAdLoadListener;
import org.lorvaria.ssplib.SspInterstitialAd;
import org.lorvaria.ssplib.SspInterstitialAdLoader;

@SuppressLint("LongLogTag")
public class MeiShuInterstitial extends BaseCustomNetWork<AdResultModel, InterstitialEventListener> {

    public static final String TAG = "MeiShuInterstitial";

    /**
     * Holds the wrapper from the latest loadAd call; a new call overwrites it, and destroy acts on
     * whichever wrapper is current.
     */
    public MeiShuStaticInterstitialAd interstitialAd;
    public static final boolean DEBUG = false;

    @Override
    public void init(Context context) {
        super.init(context);
        MeiShuInit.getInstance(context).initSsp();
    }

    @Override
    public String getSourceTag() {
        // All three adapters report "ssp" here; getSourceParseTag tells them apart: "ssp1" here,
        // "spsn" for native and "sspr" for reward.
        return "ssp";
    }

    @Override
    public String getSourceParseTag() {
        return "ssp1";
    }

    @Override
    public boolean isSupport() {
        // Any Throwable from loading the class, such as ClassNotFoundException or
        // NoClassDefFoundError when the library is absent, is swallowed and the method returns
        // false.
        try {
            Class<?> mSspInterstitialAdLoader = Class.forName("org.lorvaria.ssplib.SspInterstitialAdLoader");
            if (mSspInterstitialAdLoader != null) {
                return true;
            }
        } catch (Throwable ignored) {

        }
        return false;
    }

    @Override
    public void loadAd(Context context, AdResultModel adResultModel, InterstitialEventListener interstitialEventListener) {
        interstitialAd = new MeiShuStaticInterstitialAd(context, adResultModel, interstitialEventListener);
        interstitialAd.load();
    }

    @Override
    public void destroy() {
        // Null before the first loadAd, so destroy can be called on an adapter that never loaded.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    public static class MeiShuStaticInterstitialAd extends LoadableInterstitialAd<IInterstitialAd> {
        public SspInterstitialAdLoader interstitialAdLoader;
        public IInterstitialAd interstitialAd;
        /**
         * Set true only in loadSuccess and false in loadFail; isAdLoaded returns it unchanged.
         */
        public boolean isLoaded;
        public Context mContext;

        public MeiShuStaticInterstitialAd(Context context, AdResultModel adResultModel, InterstitialEventListener eventListener) {
            super(context, adResultModel, eventListener);
            mContext = context;
        }


        @Override
        public void onHulkAdLoad() {
            // A null or empty placement ID fails at once with PLACEMENTID_EMPTY and no loader is
            // created, so onHulkAdDestroy later finds interstitialAdLoader null.
            if (TextUtils.isEmpty(getPlacementID())) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.PLACEMENTID_EMPTY.message, AdErrorCode.PLACEMENTID_EMPTY.code);
                fail(errorCode,errorCode.code);
                return;
            }
            // A non-empty package name from SspAdConfig for this placement selects the
            // four-argument loader constructor; otherwise the three-argument one is used.
            String pkgName = SspAdConfig.getInstance(mContext).getSspId(getPlacementID());
            if (TextUtils.isEmpty(pkgName)) {
                interstitialAdLoader = new SspInterstitialAdLoader(mContext, mBaseAdParameter.unitId,
                        getPlacementID());
            } else {
                interstitialAdLoader = new SspInterstitialAdLoader(mContext, mBaseAdParameter.unitId,
                        getPlacementID(), pkgName);
            }
            loadInterstitial();
        }

        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            return false;
        }

        @Override
        public void setContentAd(IInterstitialAd interstitialAd) {

        }

        @Override
        public long getExpiredTime() {
            // Always 0; the real expiry is copied into mBaseAdParameter.expireTime from
            // getExpireTimeMills when the ad succeeds.
            return 0;
        }

        @Override
        public LoadableInterstitialAd<IInterstitialAd> onHulkAdSucceed(IInterstitialAd interstitialAd) {
            mBaseAdParameter.expireTime = interstitialAd.getExpireTimeMills();
            return this;
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_INTERSTITIAL;
        }

        private void loadInterstitial() {
            interstitialAdLoader.load(new IInterstitialAdLoadListener() {
                @Override
                public void loadSuccess(SspInterstitialAd ad) {
                    // The flag and ad are stored before succeed so that anything reacting to
                    // success sees isAdLoaded true and a non-null ad for show.
                    isLoaded = true;
                    interstitialAd = ad;
                    succeed(interstitialAd);
                    // Offer fields are copied only when both the parameter object and the offer
                    // exist: title into mediaUrl, description into appName, main image URL into
                    // appIconUrl.
                    if (mBaseAdParameter != null && ad.getMSspAdOffer()!=null) {
                        mBaseAdParameter.mediaUrl = ad.getMSspAdOffer().getAdTitle();
                        mBaseAdParameter.appName = ad.getMSspAdOffer().getAdDescription();
                        mBaseAdParameter.appIconUrl = ad.getMSspAdOffer().getAdMainImageUrl();
                    }

                    ad.setAdEventListener(new IInterstitialAdEventListener() {
                        @Override
                        public void onImpression() {
                            MeiShuStaticInterstitialAd.this.notifyAdDisplayed();
                        }

                        @Override
                        public void onClose() {
                            MeiShuStaticInterstitialAd.this.notifyAdDismissed();
                        }

                        @Override
                        public void onClick() {
                            MeiShuStaticInterstitialAd.this.notifyAdClicked();
                        }
                    });

                }

                @Override
                public void loadFail(String s, int i) {
                    isLoaded = false;
                    // The numeric code is mapped through MeiShuInit.getErrorCode and both values
                    // go into the message; code 3 with message "no fill" gives the text "(3,no
                    // fill)" formatted with sourceTypeTag.
                    fail(MeiShuInit.getErrorCode(i, s),ErrorMessageUtils.format(sourceTypeTag, "(" + i + "," + s + ")"));
                }
            });
        }


        @Override
        public boolean isAdLoaded() {
            return isLoaded;
        }

        @Override
        public void show() {
            // Reports the show call to the framework before asking the library ad to display
            // itself.
            notifyCallShowAd();
            interstitialAd.show();
        }

        @Override
        public void onHulkAdDestroy() {
            // Only the loader is destroyed here; the loaded ad itself is not released.
            if (interstitialAdLoader != null) {
                interstitialAdLoader.destroy();
            }
        }
    }
}
