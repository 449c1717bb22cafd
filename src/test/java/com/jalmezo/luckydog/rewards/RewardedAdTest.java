/*
 * Drives rewarded ads from the Unity page through UnityTool and RewardedAdManager, recording each
 * close callback in closes. The tests cover a normal show, failed reloads after the close, how the
 * reward count follows the SDK's amount and video completion, and the loading dialog shown while
 * no ad is ready. One test reaches the AppLovin SDK listener by reflection, so it can feed the
 * callbacks in a chosen order.
 */
package com.jalmezo.luckydog.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ads.applovin.AdConfig;
import app.ads.applovin.manager.RewardedAdManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jalmezo.luckydog.rewards.base.ad.common.activity.UnityPlayerActivity;
import com.jalmezo.luckydog.rewards.base.ad.common.adListener.RewardAdCloseListener;
import com.jalmezo.luckydog.rewards.base.unity.UnityTool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ui.dialog.LoadingDialog;

public class RewardedAdTest extends AppTestBase {
    private final List<String> closes = new ArrayList<>();
    /**
     * Each close becomes "shown:count", so a whole sequence of closes can be compared at once.
     */
    private final RewardAdCloseListener listener = (shown, count) -> closes.add(shown + ":" + count);

    @Test
    public void rewardedAdFromUnityPaysOneForAZeroAmountAfterTheVideoCompletes() throws Exception {
        launch();
        openUnityPage();
        // Two ad_loaded events, one for the reward unit and one for the interstitial unit, mean an
        // ad is ready before the show.
        awaitEvents("ad_loaded", 2);

        UnityTool.showRewardAD(true, "reward_home", listener);
        advance(100);
        assertEquals("reward_home", awaitEvents("ad_show", 1).get(0).get("entrance").getAsString());
        advance(1000);

        // The count is 1 for a zero reward amount, because the video completed.
        assertEquals(List.of("true:1"), closes);
        awaitEvents("ad_close", 1);
    }

    @Test
    public void aClosedAdsListenerHearsNothingOfTheFailedPreloads() throws Exception {
        launch();
        openUnityPage();
        awaitEvents("ad_loaded", 2);

        UnityTool.showRewardAD(true, "reward_home", listener);
        advance(100);
        // Cutting the network after the show makes the reloads after the close fail; a second
        // failure is expected within 2.1 seconds of the first.
        setNetworkConnected(false);
        advance(1000);
        awaitEvents("ad_failed", 1);
        advance(2100);
        awaitEvents("ad_failed", 2);

        // Only the one close is recorded; the failed loads never reach the close listener.
        assertEquals(List.of("true:1"), closes);
    }

    @Test
    public void rewardCountFollowsTheAmountAndTheCompletedVideo() throws Exception {
        launch();
        UnityPlayerActivity activity = openUnityPage();
        // The manager is read from UnityTool's private static field, so showAd can be called
        // directly.
        RewardedAdManager manager = (RewardedAdManager) staticField(UnityTool.class, "rewardedAdManager").get(null);
        manager.showAd(activity, "reward_home", listener);
        // The SDK listener sits in a private field of MaxRewardedAd's superclass. The test relies
        // on getInstance giving the same object for the primary unit and activity that the manager
        // registered on.
        Field listenerField = MaxRewardedAd.class.getSuperclass().getDeclaredField("listener");
        listenerField.setAccessible(true);
        MaxRewardedAdListener sdk = (MaxRewardedAdListener) listenerField.get(
                MaxRewardedAd.getInstance(AdConfig.INSTANCE.getUnitIdPrimary(), activity));
        MaxAd ad = new MaxAd(AdConfig.INSTANCE.getUnitIdPrimary(), "AppLovin");
        // Cleared so that only the callbacks fed below count.
        closes.clear();

        // Three shows, each made ready by onAdLoaded and ended by one onAdHidden. A reward of 5
        // closes as "true:5". A completed video with two zero rewards closes once as "true:0". A
        // started but uncompleted video with a zero reward also closes as "true:0".
        sdk.onAdLoaded(ad);
        sdk.onUserRewarded(ad, new MaxReward(5));
        sdk.onAdHidden(ad);
        sdk.onAdLoaded(ad);
        manager.showAd(activity, "reward_home", listener);
        sdk.onRewardedVideoStarted(ad);
        sdk.onRewardedVideoCompleted(ad);
        sdk.onUserRewarded(ad, new MaxReward(0));
        sdk.onUserRewarded(ad, new MaxReward(0));
        sdk.onAdHidden(ad);
        sdk.onAdLoaded(ad);
        manager.showAd(activity, "reward_home", listener);
        sdk.onRewardedVideoStarted(ad);
        sdk.onUserRewarded(ad, new MaxReward(0));
        sdk.onAdHidden(ad);

        assertEquals(List.of("true:5", "true:0", "true:0"), closes);
    }

    @Test
    public void adNotReadyShowsTheLoadingDialogAndRetriesOnceAfterFiveSeconds() throws Exception {
        launch();
        // The network goes off before the page opens, so both preloads fail and no ad is ready
        // when the show is asked for.
        setNetworkConnected(false);
        openUnityPage();
        awaitEvents("ad_failed", 2);

        UnityTool.showRewardAD(true, "reward_home", listener);
        advance(100);
        // The newest dialog is the loading dialog shown because no ad was ready.
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        setNetworkConnected(true);

        // At 4.8 seconds the dialog is still up. At 5 seconds it closes and the single retry shows
        // the ad, now that the network is back.
        advance(4800);
        assertTrue(loading.isShowing());
        advance(200);
        assertFalse(loading.isShowing());
        assertEquals("reward_home", awaitEvents("ad_show", 1).get(0).get("entrance").getAsString());
        advance(1000);
        // Only the last close is checked; it reports the shown ad with count 1.
        assertEquals("true:1", closes.get(closes.size() - 1));
    }
}
