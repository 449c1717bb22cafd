/*
 * Drives interstitial and reward ads through the Unity bridge, checking the ad_request, ad_loaded,
 * ad_show, ad_close and ad_failed events. Opening the Unity page makes two loads. Each test waits
 * for them before it calls showInterAD, because calls made before the ad units exist, or without
 * an activity, behave differently. A dropped network forces load failures to exercise retry with
 * backoff and the callbacks given to waiting callers.
 */
package com.jalmezo.luckydog.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalmezo.luckydog.rewards.base.unity.UnityTool;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class InterstitialAdTest extends AppTestBase {

    /**
     * Counts only the ad requests whose remark marks the interstitial unit, so reward-unit
     * requests do not affect the retry timing checks.
     */
    private int interRequests() {
        int count = 0;
        for (com.google.gson.JsonObject request : events("ad_request")) {
            if ("mobpub_media_screen".equals(request.get("remark").getAsString())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void interstitialFromUnityShowsClosesAndTellsTheListener() throws Exception {
        launch();
        openUnityPage();
        awaitEvents("ad_loaded", 2);

        List<Boolean> closes = new ArrayList<>();
        UnityTool.showInterAD(false, "inter_home", closes::add);
        advance(100);
        assertEquals("inter_home", awaitEvents("ad_show", 1).get(0).get("entrance").getAsString());
        assertTrue(closes.isEmpty());

        // About 1 s after showing, the ad closes. The listener gets true once, and a third load
        // event shows that a fresh ad is preloaded.
        advance(1000);
        assertEquals(List.of(true), closes);
        assertEquals("inter_home", awaitEvents("ad_close", 1).get(0).get("entrance").getAsString());
        awaitEvents("ad_loaded", 3);
    }

    @Test
    public void callsWithin500msOfTheLastAreDroppedAcrossBothAdKinds() throws Exception {
        launch();
        openUnityPage();
        awaitEvents("ad_loaded", 2);

        List<Boolean> inter = new ArrayList<>();
        List<Integer> reward = new ArrayList<>();
        // Three calls fall within 500 ms of the first, across both ad kinds. The reward call and
        // the second interstitial call are dropped, so one show and one true result remain.
        UnityTool.showInterAD(true, "inter_home", inter::add);
        Thread.sleep(5);
        UnityTool.showRewardAD(true, "reward_home", (shown, count) -> reward.add(count));
        UnityTool.showInterAD(true, "inter_home", inter::add);
        advance(1100);

        assertEquals(List.of(true), inter);
        assertTrue(reward.isEmpty());
        assertEquals(1, awaitEvents("ad_show", 1).size());
    }

    @Test
    public void aClosedAdsListenerHearsNothingOfTheFailedPreloads() throws Exception {
        launch();
        openUnityPage();
        awaitEvents("ad_loaded", 2);

        List<Boolean> closes = new ArrayList<>();
        UnityTool.showInterAD(false, "inter_home", closes::add);
        advance(100);
        // The network drops after the ad is shown. The two later preload failures, about 1 s and
        // then 2 s apart, must not reach the listener that already got true.
        setNetworkConnected(false);
        advance(1000);
        awaitEvents("ad_failed", 1);
        advance(2100);
        awaitEvents("ad_failed", 2);

        assertEquals(List.of(true), closes);
    }

    @Test
    public void noActivityAndNoListenerCreatesNoAdUnits() throws Exception {
        launch();
        // With no Unity activity and a null listener, the call does nothing, and the static
        // interstitial manager stays null until the page opens.
        UnityTool.showInterAD(false, "inter_home", null);
        advance(100);

        assertNull(staticField(UnityTool.class, "interstitialAdManager").get(null));
        openUnityPage();
        awaitEvents("ad_loaded", 2);
    }

    @Test
    public void firstCallBeforeTheAdUnitsExistOnlyCreatesThem() throws Exception {
        launch();
        // A plain activity stands in as the Unity activity. The first call only creates the ad
        // units, shows nothing and leaves the listener uncalled.
        LuckyPuppyApp.setUnityActivity(new java.lang.ref.WeakReference<>(
                org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get()));
        List<Boolean> closes = new ArrayList<>();
        UnityTool.showInterAD(true, "inter_home", closes::add);
        advance(100);

        assertTrue(closes.isEmpty());
        awaitEvents("ad_loaded", 2);
        assertEquals(0, events("ad_show").size());
    }

    @Test
    public void loadFailureRetriesWithBackoffAndTellsTheWaitingCaller() throws Exception {
        launch();
        setNetworkConnected(false);
        openUnityPage();
        awaitEvents("ad_failed", 2);
        assertEquals(1, interRequests());

        // Backoff trace: after roughly 2 s in all the count is still 1, and at 2 s the second
        // request goes out. After another 4 s the third goes out, so the wait doubles from 2 s to
        // 4 s.
        advance(1800);
        Thread.sleep(200);
        assertEquals(1, interRequests());
        advance(200);
        awaitTrue(() -> interRequests() == 2, "retry after 2 s");
        advance(3800);
        Thread.sleep(200);
        assertEquals(2, interRequests());
        advance(200);
        awaitTrue(() -> interRequests() == 3, "retry after 4 s");

        List<Boolean> closes = new ArrayList<>();
        // While loads keep failing, a waiting show call tells its listener false twice.
        UnityTool.showInterAD(true, "inter_home", closes::add);
        advance(100);
        assertEquals(List.of(false, false), closes);
    }
}
