/*
 * Drives the reward-video path on Robolectric's main looper. A RewardAdManager load against the
 * test network fills an ad, the ad is cached under a slot id, and RewardAdLoader.show takes it
 * from that cache and plays it. The test then fires the network ad's own display, reward and
 * dismiss notifications in the network SDK's place, and checks how the loader and the caller's
 * callback react. A second test follows the loading dialog that a load puts up and takes down on
 * fill or on failure.
 */
package app.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import ads.mediation.wrapper.AdTypeInfo;
import ads.mediation.wrapper.HulkSdkTest;
import ads.mediation.wrapper.InterstitialAdWrapper;
import app.ad.base.BaseAd;
import app.ad.slot.AdSlot2;
import app.ads.RewardAdManager;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import testing.CloudFiles;

/**
 * The task, check-in and withdraw screens' reward video: RewardAdLoader.show with an ad slot, and
 * RewardAdManager's load with its loading dialog, through HulkSdkTest's test network. The slots' own
 * position and strategy ids are hidden in this build (empty, which the engine refuses), so the tests
 * load for positions of their own with strategies of the test network.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAdLoaderTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();
    private Activity activity;

    @Before
    public void start() {
        HulkSdkTest.start(cloud.app);
        RewardAdManager.dialogRef = null; // a dialog of an earlier test's activity
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Advances the main looper's clock in 100 ms steps until done holds, giving up after 100
     * steps, so 10 s of looper time at most; a load that never answers makes the later assertions
     * fail rather than hang.
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void showPlaysTheSlotsCachedAdAndCallsTheDismissCallbackAfterTheReward() {
        AdSlot2 slot = AdSlot2.VIDEO_REWARD_REWARD;
        Answer loaded = new Answer();
        // The strategy lists a failing test-network placement before a filling one, so the answer
        // comes only after the engine moves past the first; the placement assertion below shows
        // ok7 won.
        RewardAdManager.loadRewardAd(activity, "task_pos", "tnr:fail7,tnr:ok7", loaded);
        await(() -> loaded.ad != null);
        InterstitialAdWrapper preloaded = loaded.ad;
        BaseAd network = preloaded.ad.rewardedAd;
        // 30 * 60_000 gives 1,800,000 ms, thirty minutes.
        network.mExpireTime = 30 * 60_000L; // the networks' adapters give their ads' lifetime
        // kept for the slot, as the withdraw dialog puts its ad back (the engine refuses the slot's empty id)
        RewardAdManager.cacheAd(slot.getSlotId(), preloaded);

        List<String> dismissed = new ArrayList<>();
        RewardAdLoader loader = new RewardAdLoader(activity);
        loader.show(slot, () -> dismissed.add("dismissed"));
        // show takes the ad cached under the slot id instead of loading one, and removes it from
        // the cache so the same ad is not handed out twice.
        assertSame(preloaded, loader.rewardAd);
        assertFalse(RewardAdManager.getAds(slot.getSlotId()).contains(preloaded));

        // the network's SDK plays the video, grants the reward and closes it
        assertEquals("ok7", network.mBaseAdParameter.realPlacementId);
        network.notifyAdDisplayed();
        network.notifyRewarded(new AdTypeInfo());
        // The loader has dropped its ad by the time the reward is granted, ahead of the dismissal.
        assertNull(loader.rewardAd);
        network.notifyAdDismissed();
        // The dismiss callback runs exactly once, on the network's dismissal.
        assertEquals(1, dismissed.size());
    }

    /** What a RewardAdManager load handed back. */
    static class Answer implements RewardAdManager.RewardCallback {
        /**
         * Set by onLoaded; stays null until the load fills, which is what await polls.
         */
        InterstitialAdWrapper ad;
        /**
         * Set by onError; stays null unless the load fails.
         */
        ErrorCode error;

        public void onLoaded(InterstitialAdWrapper ad) { this.ad = ad; }
        public void onError(ErrorCode error) { this.error = error; }
    }

    @Test
    public void loadShowsTheLoadingDialogUntilTheAdOrTheErrorComes() {
        Answer loaded = new Answer();
        RewardAdManager.loadRewardAd(activity, "withdraw_pos", "tnr:ok8", loaded);
        // The dialog is already showing when loadRewardAd returns, before any looper time passes.
        Dialog dialog = RewardAdManager.getCurrentDialog();
        assertTrue(dialog.isShowing());
        await(() -> loaded.ad != null);
        assertEquals("ok8", loaded.ad.ad.rewardedAd.mBaseAdParameter.realPlacementId);
        assertFalse(dialog.isShowing());

        Answer failed = new Answer();
        RewardAdManager.loadRewardAd(activity, "withdraw_fail_pos", "tnr:fail8", failed);
        await(() -> failed.error != null);
        assertEquals(AdErrorCode.NETWORK_NO_FILL.code, failed.error.code);
        assertFalse(RewardAdManager.getCurrentDialog().isShowing());
        // The failed load closes its dialog and shows one toast; the successful load earlier
        // showed none, since the count covers the whole test.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
