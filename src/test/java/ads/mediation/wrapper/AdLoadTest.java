/*
 * Robolectric tests that load each ad format through its wrapper using a comma-separated strategy
 * of test pools, running the main looper until the listener answers. Result records what a
 * listener was told, and each subclass adds the listener interface its wrapper takes. The tests
 * cover four cases: falling through to the first pool that fills, a cleared event listener hearing
 * nothing, the engine's no-fill and timeout errors, and a preloaded native ad served from the
 * cache once.
 */
package ads.mediation.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import app.ad.callback.FullScreenAdListener;
import app.ad.callback.InterstitialAdListener;
import app.ad.callback.NativeAdLoadErrorListener;
import app.ad.callback.RewardAdListener;
import app.ad.callback.SplashAdListener;
import app.ad.model.AdSize2;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import ad.model.AdInfo;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import testing.CloudFiles;

/**
 * With the SDK started, each format's wrapper walks its strategy to HulkSdkTest.TestNetwork (named by the
 * strategy's tag) and hands the loaded ad, or the engine's error, to the caller's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();

    /** What a load listener was told. */
    static class Result<T> {
        /**
         * Only onLoadFinished sets ad and fromCache, and only onLoadError sets error. Both set
         * done, which ends await.
         */
        T ad;
        boolean fromCache;
        ErrorCode error;
        boolean done;

        public void onLoadFinished(T ad, boolean fromCache) { this.ad = ad; this.fromCache = fromCache; done = true; }
        public void onLoadError(ErrorCode error) { this.error = error; done = true; }
        /**
         * Ready and failed callbacks are ignored, so only a load finish or a load error ends the
         * wait.
         */
        public void onAdReady(ErrorCode error, AdInfo info) { }
        public void onAdFailed(AdInfo info) { }

        /** Runs the main looper, its clock 100 ms a step, until the listener is told (or 10 s). */
        Result<T> await() {
            // If no callback comes, await still returns after the last step. Callers then find ad
            // and error null and fail on them.
            for (int i = 0; i < 100 && !done; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            return this;
        }
    }

    /**
     * T is what each wrapper hands back as the loaded ad. The listener interface names do not
     * follow the format names; each is the one that wrapper's load method accepts.
     */
    static class SplashResult extends Result<BannerAdWrapper> implements SplashAdListener { }
    static class InterstitialResult extends Result<InterstitialAd2> implements NativeAdLoadErrorListener { }
    static class RewardResult extends Result<InterstitialAdWrapper> implements RewardAdListener { }
    static class NativeResult extends Result<NativeAdView> implements InterstitialAdListener { }

    @Before
    public void startSdk() {
        // Starts the SDK with the rule's app before every test, so every wrapper built in a test
        // finds it running.
        HulkSdkTest.start(cloud.app);
    }

    /** A splash request as the splash screen makes it; preload asks the engine to cache the ad. */
    private SplashResult splash(String strategy, boolean preload) {
        SplashSettings.SplashSettingsBuilder builder = new SplashSettings.SplashSettingsBuilder(AdSize2.values()[0]);
        // ready carries the preload flag. Every call in this class passes false.
        builder.ready = preload;
        BannerAdWrapper wrapper = new BannerAdWrapper(cloud.app, "splash_pos", strategy, builder.build());
        SplashResult result = new SplashResult();
        wrapper.loadAd(result);
        // The load still completes after pause, because await drives the looper.
        wrapper.pause();
        return result;
    }

    @Test
    public void eachFormatLoadsTheAdOfTheFirstPoolThatFills() {
        // fail1 fails, so ok1 must be delivered. The splash ad arrives wrapped, which is why the
        // test reads ad.ad.
        SplashResult splash = splash("tns:fail1,tns:ok1", false);
        assertEquals("ok1", ((TestAds.Splash) splash.await().ad.ad).content);

        InterstitialAd2 interstitial = new InterstitialAd2(cloud.app, "inter_pos", "tni:fail2,tni:ok2",
                new AdMetadata.Builder(AdSize2.values()[0]).build());
        InterstitialResult interstitialResult = new InterstitialResult();
        interstitial.setAdRequest(interstitialResult);
        interstitial.requestLoad();
        // The interstitial hands itself to the listener. The network's ad sits in
        // inlandAd.bannerAd.
        assertSame(interstitial, interstitialResult.await().ad);
        assertEquals("ok2", ((TestAds.Inter) interstitial.inlandAd.bannerAd).content);

        InterstitialAdWrapper reward = new InterstitialAdWrapper(cloud.app, "reward_pos", "tnr:fail3,tnr:ok3",
                new InterstitialSettings.InterstitialSettingsBuilder(AdSize2.values()[0]).build());
        RewardResult rewardResult = new RewardResult();
        reward.loadAdWithParams(rewardResult);
        reward.pause();
        assertSame(reward, rewardResult.await().ad);
        assertEquals("ok3", ((TestAds.Reward) reward.ad.rewardedAd).content);

        AdSession session = new AdSession(cloud.app, "native_pos", "tns:fail4,tns:ok4",
                new BannerSettings.BannerSettingsBuilder(AdSize2.values()[0]).build());
        NativeResult nativeResult = new NativeResult();
        session.loadAd(nativeResult);
        session.pause();
        // The native case uses the same tns pools as splash and checks the native ad's title.
        assertEquals("ok4", nativeResult.await().ad.getNativeAd().getTitle());
    }

    @Test
    public void anEventListenerClearedAsTheAdIsReleasedHearsNoMoreOfIt() {
        InterstitialAd2 interstitial = new InterstitialAd2(cloud.app, "inter_pos", "tni:ok2",
                new AdMetadata.Builder(AdSize2.values()[0]).build());
        InterstitialResult loaded = new InterstitialResult();
        interstitial.setAdRequest(loaded);
        interstitial.requestLoad();
        loaded.await();
        AtomicInteger clicks = new AtomicInteger();
        interstitial.setEventListener(new FullScreenAdListener() {
            public void onAdShow() { }
            public void onAdClicked() { clicks.incrementAndGet(); }
            public void onAdDismissed() { }
        });
        interstitial.setEventListener(null); // as OnResponseAd.perform does before the destroy
        // Fires a click directly from the network ad. If a listener were still attached, clicks
        // would be 1.
        interstitial.inlandAd.bannerAd.notifyAdClicked();
        assertEquals(0, clicks.get());
    }

    @Test
    public void everyPoolFailingOrTimingOutGivesTheEngineError() {
        // Two failing pools give NETWORK_NO_FILL. A lone slow pool gives NETWORK_TIMEOUT, so the
        // engine's timeout has to fire within await's 10 s of looper time, or error stays null.
        assertEquals(AdErrorCode.NETWORK_NO_FILL.code, splash("tns:fail1,tns:fail2", false).await().error.code);
        assertEquals(AdErrorCode.NETWORK_TIMEOUT.code, splash("tns:slow1", false).await().error.code);
    }

    /** A native request as the video list makes it; preload (resume) asks the engine to cache the ad. */
    private NativeResult nativeAd(String strategy, boolean preload) {
        BannerSettings.BannerSettingsBuilder builder = new BannerSettings.BannerSettingsBuilder(AdSize2.values()[0]);
        builder.expireTime = 60_000;
        AdSession session = new AdSession(cloud.app, "native_pos", strategy, builder.build());
        NativeResult result = new NativeResult();
        session.loadAd(result);
        // Calling resume instead of pause is what makes this request a preload.
        if (preload) {
            session.resume();
        } else {
            session.pause();
        }
        return result;
    }

    @Test
    public void aPreloadedAdIsServedFromTheCacheOnce() {
        // The preload caches ok1 and gives its listener nothing, so ad is still null when await
        // gives up.
        assertNull(nativeAd("tns:ok1", true).await().ad);
        NativeResult cached = nativeAd("tns:ok2", false);
        // A later request with a different strategy still gets ok1, flagged as coming from the
        // cache.
        assertTrue(cached.await().fromCache);
        assertEquals("ok1", cached.ad.getNativeAd().getTitle());
        // The cached ad has been used up, so the same request now loads ok2 from its pool.
        NativeResult next = nativeAd("tns:ok2", false);
        assertFalse(next.await().fromCache);
        assertEquals("ok2", next.ad.getNativeAd().getTitle());
    }
}
