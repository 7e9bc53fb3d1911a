/*
 * Tests the SSP ad formats through the engine's wrappers against SspServer, which serves offers by
 * placement id and files by name, and records request bodies and tracked events such as
 * impression:pid. start serves the offer URL and the confirm_pos download-check position through
 * ssp_lib.prop, then starts the SDK on this test's Application. Each test puts an offer, loads it
 * through the wrapper of its format, shows or binds it, and builds the screens the SDK starts with
 * next. waitFor runs the main looper in step with real time, so server answers and looper work
 * both move on, and Events adds every listener callback to events.
 */
package org.lorvaria.mediation.ssp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.liulishuo.filedownloader.services.FileDownloadService;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import ads.mediation.wrapper.AdMetadata;
import ads.mediation.wrapper.AdSession;
import ads.mediation.wrapper.AdTypeInfo;
import ads.mediation.wrapper.BannerSettings;
import ads.mediation.wrapper.HulkSdk;
import ads.mediation.wrapper.HulkSdkTest;
import ads.mediation.wrapper.InterstitialAd2;
import ads.mediation.wrapper.InterstitialAdWrapper;
import ads.mediation.wrapper.InterstitialSettings;
import ads.mediation.wrapper.NativeAdParams;
import ads.mediation.wrapper.NativeAdView;
import app.ad.callback.FullScreenAdListener;
import app.ad.callback.InterstitialAdListener;
import app.ad.callback.NativeAdLoadErrorListener;
import app.ad.callback.RewardAdListener;
import app.ad.callback.RewardVideoAdListener;
import app.ad.model.AdSize2;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import ad.model.AdInfo;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorvaria.ssplib.DownloadDoubleCheckActivity;
import org.lorvaria.ssplib.InterstitialVideoDialog;
import org.lorvaria.ssplib.SspRewardActivity;
import org.lorvaria.ssplib.SspWebViewActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import server.ssp.SspServer;
import testing.CloudFiles;

/**
 * The MeiShu adapters started by HulkSdk.init load the app's own SSP ads from the SSP server stand-in,
 * whose URL the SDK reads from its cloud file, and the engine's wrappers show them.
 */
@RunWith(RobolectricTestRunner.class)
public class MeiShuAdsTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();
    private final SspServer ssp = new SspServer();
    /**
     * Each callback adds one word: show, click, dismiss or reward; a synchronized list, so adds
     * and reads never overlap.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void start() throws Exception {
        ssp.start();
        cloud.server.putFile("ssp_lib.prop", "ssp.offer.url=" + ssp.url() + "/offers\n"
                + "ssp.download.pop.positions=confirm_pos\n");
        cloud.fetch("ssp_lib.prop");
        HulkSdkTest.start(cloud.app);
        // Robolectric gives each test a new Application while HulkSdk starts once a process: start
        // the networks again on this one, as the SDK's start would.
        HulkSdk.appContext = cloud.app;
        HulkSdk.initOptionalNetworks(cloud.app);
    }

    @After
    public void stop() {
        ssp.stop();
    }

    /** The engine's load listener, for every format. */
    static class Loaded<T> {
        T ad;
        ErrorCode error;

        public void onLoadFinished(T ad, boolean fromCache) { this.ad = ad; }
        public void onLoadError(ErrorCode error) { this.error = error; }
        public void onAdReady(ErrorCode error, AdInfo info) { }
        public void onAdFailed(AdInfo info) { }

        /**
         * Returns after waitFor's limit even with both fields null, so the caller's assertion or
         * field read reports the timeout.
         */
        Loaded<T> await() throws InterruptedException {
            waitFor(() -> ad != null || error != null);
            return this;
        }
    }

    /**
     * Each sets T to the ad type one wrapper delivers and adds the listener interface the test
     * passes to that wrapper.
     */
    static class InterstitialLoaded extends Loaded<InterstitialAd2> implements NativeAdLoadErrorListener { }
    static class RewardLoaded extends Loaded<InterstitialAdWrapper> implements RewardAdListener { }
    static class NativeLoaded extends Loaded<NativeAdView> implements InterstitialAdListener { }

    class Events implements RewardVideoAdListener {
        public void onAdShow() { events.add("show"); }
        public void onAdClicked() { events.add("click"); }
        public void onAdDismissed() { events.add("dismiss"); }
        public void onRewardVerified(AdTypeInfo info) { events.add("reward"); }
    }

    private InterstitialAd2 interstitial(String placementId) throws InterruptedException {
        // The network spec is ssp1: plus the placement id the offer was put under.
        InterstitialAd2 ad = new InterstitialAd2(cloud.app, "inter_pos", "ssp1:" + placementId,
                new AdMetadata.Builder(AdSize2.values()[0]).build());
        InterstitialLoaded loaded = new InterstitialLoaded();
        ad.setAdRequest(loaded);
        ad.requestLoad();
        loaded.await();
        // The loaded ad, or null after an error or timeout.
        return loaded.ad;
    }

    /** Starts the activity the app asked for last, as the system would. */
    private Activity next() {
        // getNextStartedActivity removes the intent it returns, so two calls to next build two
        // different activities.
        Intent intent = shadowOf(cloud.app).getNextStartedActivity();
        assertNotNull(intent);
        try {
            // setup takes the activity through create, start and resume.
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock with the wall clock, until done, for at most fifteen seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 1500 rounds of 10 ms; it returns quietly on timeout, so callers assert the condition
        // afterwards.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Sleeping gives server threads real time, and idling then advances the looper clock
            // by the same 10 ms.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    private void awaitTracked(String event) throws InterruptedException {
        waitFor(() -> ssp.tracked().contains(event));
        // On failure the message lists every tracked event.
        assertTrue(ssp.tracked() + " has " + event, ssp.tracked().contains(event));
    }

    @Test
    public void anInterstitialShowsItsScreenAndReportsImpressionAndClose() throws Exception {
        ssp.putOffer("inter_pid", new JSONObject().put("type", "interstitial_image").put("title", "Inter")
                .put("clickUrl", "https://example.invalid/page"));
        InterstitialAd2 ad = interstitial("inter_pid");
        assertNotNull(ad);
        ad.setEventListener(new Events());
        ad.show();
        // Two activities are started after show; the second one built is kept as the screen the
        // close must finish.
        next();
        Activity screen = next();
        awaitTracked("impression:inter_pid");
        waitFor(() -> events.contains("show"));
        assertTrue(events.toString(), events.contains("show"));
        // requests() keeps request bodies in order; the first is this load.
        assertEquals("interstitial_image", ssp.requests().get(0).getString("adType"));

        // The close button belongs to the latest dialog, not to the activity's own views.
        ShadowDialog.getLatestDialog().findViewById(org.lorvaria.ssplib.R.id.interstitial_close).performClick();
        awaitTracked("close:inter_pid");
        waitFor(() -> events.contains("dismiss"));
        assertTrue(events.toString(), events.contains("dismiss"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aVideoInterstitialPlaysInItsVideoDialog() throws Exception {
        ssp.putOffer("video_pid", new JSONObject().put("type", "interstitial_video").put("title", "Video")
                .put("image", ssp.putFile("inter.mp4", new byte[16])));
        InterstitialAd2 ad = interstitial("video_pid");
        ad.setEventListener(new Events());
        ad.show();
        next();
        Activity screen = next();
        // A video offer is shown in an InterstitialVideoDialog, and both video_start and the
        // impression must be tracked.
        assertTrue(ShadowDialog.getLatestDialog() instanceof InterstitialVideoDialog);
        awaitTracked("video_start:video_pid");
        awaitTracked("impression:video_pid");

        ShadowDialog.getLatestDialog().findViewById(org.lorvaria.ssplib.R.id.interstitial_close).performClick();
        awaitTracked("close:video_pid");
        // dismiss is asserted straight after the close is tracked, without a waitFor.
        assertTrue(events.toString(), events.contains("dismiss"));
        assertTrue(screen.isFinishing());
    }

    /** Loads a reward video offer of the SSP stand-in through the wrapper and shows it. */
    private void showReward(String pid, String pos, String file) throws Exception {
        ssp.putOffer(pid, new JSONObject().put("type", "reward_video").put("title", "Reward")
                .put("image", ssp.putFile(file, new byte[16])));
        // The network spec is sspr: plus the placement id.
        InterstitialAdWrapper reward = new InterstitialAdWrapper(cloud.app, pos, "sspr:" + pid,
                new InterstitialSettings.InterstitialSettingsBuilder(AdSize2.values()[0]).build());
        RewardLoaded loaded = new RewardLoaded();
        reward.loadAdWithParams(loaded);
        reward.pause();
        // Fails here if no ad arrived within the wait, before any listener for show events is set.
        assertNotNull(loaded.await().ad);
        reward.loadAd(new Events());
        reward.showAdDefault();
    }

    @Test
    public void aRewardPaysOnCompletion() throws Exception {
        showReward("reward_pid", "reward_pos", "video.mp4");
        Activity screen = next();
        awaitTracked("impression:reward_pid");
        // No reward yet: it must come only from the video's completion.
        assertTrue(events.toString(), !events.contains("reward"));

        VideoView video = screen.findViewById(org.lorvaria.ssplib.R.id.video_view);
        // The test calls the VideoView's completion listener itself, passing null as the player.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        waitFor(() -> events.contains("reward"));
        assertTrue(events.toString(), events.contains("reward"));
        awaitTracked("video_complete:reward_pid");
        screen.findViewById(org.lorvaria.ssplib.R.id.interstitial_close).performClick();
        waitFor(() -> events.contains("dismiss"));
        assertTrue(events.toString(), events.contains("dismiss"));
    }

    @Test
    public void aRewardLeftWithBackDuringItsVideoReportsItsClose() throws Exception {
        showReward("back_pid", "back_reward_pos", "back.mp4");
        // Built as a controller from the queued intent, not through next(), so the test can drive
        // pause, stop and destroy itself.
        ActivityController<SspRewardActivity> screen = Robolectric.buildActivity(SspRewardActivity.class,
                shadowOf(cloud.app).getNextStartedActivity()).setup();
        awaitTracked("impression:back_pid");

        // Back during the video, then the lifecycle that follows it; dismiss must arrive and
        // reward must not.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        waitFor(() -> events.contains("dismiss"));
        assertTrue(events.toString(), events.contains("dismiss") && !events.contains("reward"));
    }

    private NativeAdView nativeAd(String placementId) throws InterruptedException {
        return nativeAd(placementId + "_pos", placementId); // a position of its own: the engine keeps its ads by position for the process
    }

    private NativeAdView nativeAd(String positionId, String placementId) throws InterruptedException {
        // The network spec is spsn: plus the placement id.
        AdSession session = new AdSession(cloud.app, positionId, "spsn:" + placementId,
                new BannerSettings.BannerSettingsBuilder(AdSize2.values()[0]).build());
        NativeLoaded loaded = new NativeLoaded();
        session.loadAd(loaded);
        session.pause();
        return loaded.await().ad;
    }

    /** Binds the ad into a container on a shown screen, its title view the one clickable view. */
    private TextView bind(NativeAdView ad) {
        // A set-up activity gives the container a window, so the ad's views are attached and
        // shown.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        TextView title = new TextView(host);
        title.setText(ad.getTitle());
        container.addView(title);
        host.setContentView(container);
        ad.setNativeEventListener(new Events());
        // Only the title is passed as clickable, so a click on it is the ad click.
        ad.bindView(new NativeAdParams.NativeAdParamsBuilder(container).build(), Collections.singletonList(title));
        return title;
    }

    @Test
    public void aNativeBindsIntoAView() throws Exception {
        ssp.putOffer("native_pid", new JSONObject().put("type", "native_image").put("title", "Native")
                .put("image", ssp.putFile("a.png", new byte[16])));
        NativeAdView ad = nativeAd("native_pid");
        assertNotNull(ad);
        TextView title = bind(ad);
        FrameLayout container = (FrameLayout) title.getParent();
        // bindView adds the image as the container's second child, after the title.
        assertTrue(container.getChildAt(1) instanceof ImageView);
        awaitTracked("impression:native_pid");
        waitFor(() -> events.contains("show"));
        assertTrue(events.toString(), events.contains("show"));
    }

    @Test
    public void aClickOnAWebPageOfferOpensTheWebScreen() throws Exception {
        ssp.putOffer("web_pid", new JSONObject().put("type", "native_image").put("title", "Web")
                .put("clickUrl", "https://example.invalid/landing"));
        TextView title = bind(nativeAd("web_pid"));
        title.performClick();
        Activity web = next();
        assertTrue(web instanceof SspWebViewActivity);
        // The WebView is the first child of the content frame.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.invalid/landing", shadowOf(page).getLastLoadedUrl());
        awaitTracked("click:web_pid");
        assertTrue(events.toString(), events.contains("click"));
    }

    /**
     * A ResolveInfo naming the package and a Main activity in it, returned by the package manager
     * for a registered intent.
     */
    private static ResolveInfo handledBy(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    @Test
    public void deepLinkAndMarketClicksOpenTheAppsThatHandleThem() throws Exception {
        ssp.putOffer("deep_pid", new JSONObject().put("type", "native_image").put("title", "Shop")
                .put("appId", "com.example.shop").put("deepLink", "shop://item/1"));
        ssp.putOffer("market_pid", new JSONObject().put("type", "native_image").put("title", "Shop")
                .put("appId", "com.example.shop").put("marketDeepLink", "market://details?id=com.example.shop"));
        Uri deepLink = Uri.parse("shop://item/1");
        Uri market = Uri.parse("market://details?id=com.example.shop");
        ShadowPackageManager packages = shadowOf(cloud.app.getPackageManager());
        // The deep link resolves only for an intent limited to the shop package; the market link
        // resolves to another package.
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, deepLink).setPackage("com.example.shop"),
                handledBy("com.example.shop"));
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), handledBy("com.example.market"));

        bind(nativeAd("deep_pid")).performClick();
        Intent started = shadowOf(cloud.app).getNextStartedActivity();
        assertEquals(deepLink, started.getData());
        // The click started the deep link in the package that handles it.
        assertEquals("com.example.shop", started.getComponent().getPackageName());
        awaitTracked("deep_link_success:deep_pid");

        bind(nativeAd("market_pid")).performClick();
        assertEquals(market, shadowOf(cloud.app).getNextStartedActivity().getData());
        awaitTracked("market_success:market_pid");
    }

    /** The downloader's service is bound once a process, so both download paths go in one test. */
    @Test
    public void aClickOnAnApkOfferDownloadsTheFileAndReportsTheEndAskingFirstOnACompliancePosition() throws Exception {
        // The system binds the downloader's service; Robolectric is told which one.
        shadowOf(cloud.app).setComponentNameAndServiceForBindService(
                new ComponentName(cloud.app, FileDownloadService.SeparateProcessService.class),
                Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(new Intent()));
        // Only equality with the saved file is checked, so any bytes serve.
        byte[] apk = "not really an apk".getBytes();
        ssp.putOffer("apk_pid", new JSONObject().put("type", "native_image").put("title", "Game")
                .put("appId", "com.example.game").put("downloadUrl", ssp.putFile("game.apk", apk)));
        bind(nativeAd("apk_pid")).performClick();
        awaitTracked("download_start:apk_pid");
        awaitTracked("download_finish:apk_pid");
        // Saved under ssp/pkgs in the external cache dir, named by the offer's appId.
        File file = new File(cloud.app.getExternalCacheDir(), "ssp/pkgs/com.example.game.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // contentType 4 on the position confirm_pos, which start listed in
        // ssp.download.pop.positions, makes the click ask first.
        ssp.putOffer("confirm_pid", new JSONObject().put("type", "native_image").put("title", "Game")
                .put("contentType", 4).put("appId", "com.example.confirm")
                .put("downloadUrl", ssp.putFile("confirm.apk", apk)));
        // The position is given as confirm_pos, where nativeAd(String) would derive
        // confirm_pid_pos.
        bind(nativeAd("confirm_pos", "confirm_pid")).performClick();
        Activity confirm = next();
        assertTrue(confirm instanceof DownloadDoubleCheckActivity);
        // A second of real and looper time passes with no download_start, showing the download
        // waits for the answer.
        long aSecondLater = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > aSecondLater);
        assertTrue(ssp.tracked().toString(), !ssp.tracked().contains("download_start:confirm_pid"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button of the latest dialog confirms, and the download then runs to its
        // end.
        awaitTracked("download_finish:confirm_pid");
    }

    @Test
    public void anUnknownPlacementReachesTheCallerAsNoFill() throws Exception {
        // No offer was put under nobody, so the server has none for it.
        InterstitialAd2 ad = new InterstitialAd2(cloud.app, "inter_pos", "ssp1:nobody",
                new AdMetadata.Builder(AdSize2.values()[0]).build());
        InterstitialLoaded loaded = new InterstitialLoaded();
        ad.setAdRequest(loaded);
        ad.requestLoad();
        // The missing offer reaches the load listener as NETWORK_NO_FILL's code; if no error
        // arrived in time, error is null and this read throws.
        assertEquals(AdErrorCode.NETWORK_NO_FILL.code, loaded.await().error.code);
        // The request still went out, carrying the placement id that follows ssp1:.
        assertEquals("nobody", ssp.requests().get(0).getString("placementId"));
    }
}
