/*
 * Drives the rating dialog through the Unity bridge, and the loading dialog, under Robolectric.
 * Every listener result lands in finishes in call order: in these tests true follows a rating
 * click and false follows a refusal by the show rule. The tests move the rule past its limits by
 * writing the prefs keys for the show flag, the show count and the last show time directly. The
 * shadow package manager fakes the store app, because its presence decides whether the dialog may
 * show and which intent a high rating opens.
 */
package com.jalmezo.luckydog.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import app.prefs.AppPrefs;

import com.jalmezo.luckydog.rewards.base.ad.common.activity.UnityPlayerActivity;
import com.jalmezo.luckydog.rewards.base.listener.RateDialogListener;
import com.jalmezo.luckydog.rewards.base.unity.UnityTool;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ui.dialog.LoadingDialog;
import ui.dialog.RateDialog;

public class DialogsTest extends AppTestBase {
    /**
     * Receives each Boolean the dialog code passes to the listener, so a test can assert both how
     * many results arrived and their order.
     */
    private final List<Boolean> finishes = new ArrayList<>();
    private final RateDialogListener listener = finishes::add;

    /**
     * Registering a PackageInfo under the store package makes the store count as installed. Tests
     * that remove it expect the browser URL instead of the market URI.
     */
    private static void installStore(LuckyPuppyApp app) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
    }

    /**
     * The app is launched and the store installed before the Unity page opens, so the page sees
     * the store from the start.
     */
    private UnityPlayerActivity openWithStore() {
        installStore(launch());
        return openUnityPage();
    }

    /**
     * Uses the overload that takes the activity, which these tests treat as the lenient rule. When
     * the rule refuses, the return value is ignored, because the latest dialog may not be a new
     * one.
     */
    private RateDialog showLenient(UnityPlayerActivity activity) {
        UnityTool.showRateDialog(activity, listener);
        return (RateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void highRatingStopsFurtherShowingOpensTheStoreAndThanks() throws Exception {
        UnityPlayerActivity activity = openWithStore();
        RateDialog dialog = showLenient(activity);
        assertTrue(dialog.isShowing());
        // Showing the dialog reports exactly one show event.
        awaitEvents("rate_dialog_show", 1);

        dialog.star5.performClick();
        // After five stars the dialog is still up 400 ms later and is gone by 500 ms, so a high
        // rating closes after a short delay rather than at once.
        advance(400);
        assertTrue(dialog.isShowing());
        advance(100);

        assertFalse(dialog.isShowing());
        assertEquals(List.of(true), finishes);
        // A high rating clears the show flag, so the dialog is not offered again.
        assertFalse(AppPrefs.getInstance().getBoolean("key_rate_should_show", true));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market://details?id=com.jalmezo.luckydog.rewards", store.getDataString());
        assertEquals("Thank you for rating us!", ShadowToast.getTextOfLatestToast());
        awaitEvents("rate_high_show", 1);

        // Zeroing the last show time removes the time limit, so the false that follows comes from
        // the cleared flag alone.
        AppPrefs.getInstance().putLong("key_rate_pre_show_time", 0);
        showLenient(activity);
        assertEquals(List.of(true, false), finishes);

        // With the store package removed, a four-star rating still counts as high but opens the
        // Play web URL instead of the market URI.
        shadowOf(activity.getPackageManager()).removePackage("com.android.vending");
        RateDialog withoutStore = new RateDialog(activity, listener);
        withoutStore.show();
        withoutStore.star4.performClick();
        advance(500);
        assertEquals("https://play.google.com/store/apps/details?id=com.jalmezo.luckydog.rewards",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void lowRatingClosesAtOnceAndKeepsTheDialogForLater() throws Exception {
        RateDialog dialog = showLenient(openWithStore());

        // Three stars counts as low. The dialog closes with no delay, the show flag stays true,
        // and the show count rises from 0 to 1.
        dialog.star3.performClick();

        assertFalse(dialog.isShowing());
        assertEquals(List.of(true), finishes);
        assertTrue(AppPrefs.getInstance().getBoolean("key_rate_should_show", true));
        assertEquals(1, AppPrefs.getInstance().getInt("key_rate_show_times", 0));
        awaitEvents("rate_low_click", 1);
    }

    @Test
    public void strictRuleRefusesWithoutTheUnityPageAndTheThirdShowingLenientRuleTheFourth() throws Exception {
        installStore(launch());
        // The overload without an activity applies the strict rule and refuses here, because the
        // Unity page is not open yet.
        UnityTool.showRateDialog(listener);
        advance(100);
        assertEquals(List.of(false), finishes);
        finishes.clear();

        UnityPlayerActivity activity = openUnityPage();
        // A stored count of 2 makes this the third showing. The strict rule refuses it while the
        // lenient rule still shows it, which raises the count to 3.
        AppPrefs.getInstance().putInt("key_rate_show_times", 2);

        UnityTool.showRateDialog(listener);
        advance(100);
        assertEquals(List.of(false), finishes);
        assertTrue(showLenient(activity).isShowing());

        AppPrefs.getInstance().putLong("key_rate_pre_show_time", 0);
        // With the time limit cleared, the lenient rule refuses the fourth showing, so a second
        // false follows.
        showLenient(activity);
        assertEquals(List.of(false, false), finishes);
    }

    @Test
    public void ruleRefusesWithinAnHourOfTheLastShowingAndWithoutTheStore() throws Exception {
        // The page opens and the app launches without the store, so the lenient rule refuses for
        // lack of a store.
        UnityPlayerActivity activity = openUnityPage();
        launch();
        showLenient(activity);
        assertEquals(List.of(false), finishes);

        activity = openWithStore();
        // A last showing only one minute ago falls within the hour, so even with the store
        // installed the strict call is refused.
        AppPrefs.getInstance().putLong("key_rate_pre_show_time", System.currentTimeMillis() - 60 * 1000);
        UnityTool.showRateDialog(listener);
        advance(100);
        assertEquals(List.of(false, false), finishes);
    }

    @Test
    public void loadingDialogBackKeyTellsItsListenerAndCloses() {
        launch();
        List<String> finished = new ArrayList<>();
        LoadingDialog dialog = new LoadingDialog(openUnityPage(), () -> finished.add("back"));
        dialog.show();

        // The back key is consumed (true). It calls the listener once and dismisses the dialog.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        assertEquals(List.of("back"), finished);
        assertFalse(dialog.isShowing());
    }
}
