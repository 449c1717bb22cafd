/*
 * Opens the Unity page and checks what its creation sets up. The UnityPlayer must be the first
 * content view, the activity must be registered with the app and the start time recorded. Three
 * creation events, one load per ad unit and one notification must follow.
 */
package com.jalmezo.luckydog.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.jalmezo.luckydog.rewards.base.SplashActivity;
import com.jalmezo.luckydog.rewards.base.ad.common.activity.UnityPlayerActivity;
import com.jalmezo.luckydog.rewards.base.unity.UnityBaseTool;
import com.unity3d.player.UnityPlayer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class UnityPlayerActivityTest extends AppTestBase {

    @Test
    public void unityPageHostsThePlayerLoadsBothAdUnitsAndPostsTheNotification() throws Exception {
        LuckyPuppyApp app = launch();
        UnityPlayerActivity activity = openUnityPage();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, LuckyPuppyApp.getUnityActivity());
        assertTrue(UnityBaseTool.startUnityTimeMillis > 0);
        awaitEvents("start_unity_main_page", 1);
        awaitEvents("start_unity_main_page_create_over", 1);
        awaitEvents("start_unity_main_page_create_over_finally", 1);

        // The two loads may arrive in either order, so each is reduced to an "entrance unit"
        // string and compared as a set. Every load must also name applovin as its network.
        List<JsonObject> loaded = awaitEvents("ad_loaded", 2);
        Set<String> units = new HashSet<>();
        for (JsonObject ad : loaded) {
            units.add(ad.get("entrance").getAsString() + " " + ad.get("remark2").getAsString());
            assertEquals("applovin", ad.get("ad_network").getAsString());
        }
        assertEquals(Set.of("reward_entrance_global YOUR_MAX_AD_UNIT_ID_1",
                "inter_entrance_global YOUR_MAX_AD_UNIT_ID_2"), units);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Exactly one notification is posted, and its content intent opens SplashActivity, so
        // tapping it goes through the splash path.
        assertEquals(1, notifications.size());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notifications.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
