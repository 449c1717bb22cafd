/*
 * Checks the splash screen's launch paths. A launcher start tracks splash_page_oncreate with
 * entrance "false", then after one second starts UnityPlayerActivity and finishes. An intent with
 * more than one extra counts as a push open: it sets the key_firebase_cloud_messaging preference,
 * tracks entrance "true" and reports the message in firebase_push_info. A single extra clears the
 * flag and reports no push.
 */
package com.jalmezo.luckydog.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.prefs.AppPrefs;

import com.jalmezo.luckydog.rewards.base.SplashActivity;
import com.jalmezo.luckydog.rewards.base.ad.common.activity.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void launcherOpensUnityPageAfterOneSecondAndFinishes() throws Exception {
        LuckyPuppyApp app = launch();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

        assertEquals("false", awaitEvents("splash_page_oncreate", 1).get(0).get("entrance").getAsString());
        // Nothing has started at 900 ms; the next 100 ms reaches the one-second delay.
        advance(900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        advance(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        awaitEvents("splash_page_goto_unity_page", 1);
    }

    @Test
    public void moreThanOneExtraIsAPushOpenAndOneExtraIsNot() throws Exception {
        LuckyPuppyApp app = launch();
        // Two extras make this a push open; the message id must show up in the firebase_push_info
        // remark.
        Intent push = new Intent(app, SplashActivity.class)
                .putExtra("google.message_id", "m1").putExtra("from", "fcm");
        Robolectric.buildActivity(SplashActivity.class, push).setup();

        assertTrue(AppPrefs.getInstance().getBoolean("key_firebase_cloud_messaging", false));
        assertEquals("true", awaitEvents("splash_page_oncreate", 1).get(0).get("entrance").getAsString());
        assertTrue(awaitEvents("firebase_push_info", 1).get(0).get("remark").getAsString().contains("m1"));

        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class).putExtra("from", "x")).setup();
        // The default of true means that reading false proves the single-extra start wrote false,
        // rather than leaving the key unset.
        assertFalse(AppPrefs.getInstance().getBoolean("key_firebase_cloud_messaging", true));
        assertEquals("false", awaitEvents("splash_page_oncreate", 2).get(1).get("entrance").getAsString());
        // Still one push event, so the single-extra start reported no push.
        assertEquals(1, events("firebase_push_info").size());
    }
}
