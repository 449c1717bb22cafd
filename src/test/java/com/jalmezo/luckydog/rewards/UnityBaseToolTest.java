/*
 * Checks the static UnityBaseTool calls that Unity uses to read the app's state, plus its event
 * and timing reports. The first test seeds the SIM country, the Android ID and the campaign prefs,
 * then checks that each call returns them; an unset ad group comes back as an empty string. The
 * second tracks a Unity event, fakes the page timings by shifting the recorded timestamps, and
 * checks the unity_start_time report in whole seconds.
 */
package com.jalmezo.luckydog.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.prefs.AppPrefs;

import com.google.gson.JsonObject;
import com.jalmezo.luckydog.rewards.base.unity.UnityBaseTool;

import org.junit.Test;

public class UnityBaseToolTest extends AppTestBase {

    @Test
    public void unityInfoCallsAnswerFromTheAppsState() throws Exception {
        LuckyPuppyApp app = launch();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("US");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        AppPrefs.getInstance().putString("shot_ms", "Facebook");
        AppPrefs.getInstance().putString("shot_adc", "Spring");
        AppPrefs.getInstance().putString("shot_ad_set_id", "set1");

        assertEquals("en-US", UnityBaseTool.lang());
        assertEquals("Facebook", UnityBaseTool.mediaSource());
        assertEquals("Spring", UnityBaseTool.adCampaign());
        assertEquals("set1", UnityBaseTool.adSet());
        assertEquals("", UnityBaseTool.adGroup());
        // The country comes from the SIM in lower case, so "US" becomes "us".
        assertEquals("us", UnityBaseTool.country());
        assertEquals(0, UnityBaseTool.installDays());
        assertEquals("a1b2c3", UnityBaseTool.mobileId());
        assertEquals("1.2.1", UnityBaseTool.appVersionName());
        assertEquals(22, UnityBaseTool.appVersion());
        assertTrue(UnityBaseTool.userRewardUseLocal());
    }

    @Test
    public void statEventAndPageTimingsAreReported() throws Exception {
        LuckyPuppyApp app = launch();
        // The three strings land in location, remark and remark2, in that order.
        UnityBaseTool.statEvent("unity_level_up", "home", "3", "gold");
        JsonObject stat = awaitEvents("unity_level_up", 1).get(0);
        assertEquals("home", stat.get("location").getAsString());
        assertEquals("3", stat.get("remark").getAsString());
        assertEquals("gold", stat.get("remark2").getAsString());

        UnityBaseTool.whenShowPageLoading();
        // Moving the loading mark 3.9 s back, and the Unity start 2.5 s before that, gives 2.5 s
        // from start to loading and just over 3.9 s from loading to home. The report reads 2 and
        // 3, so both are cut to whole seconds.
        UnityBaseTool.showPageLoadingTimeMillis -= 3900;
        UnityBaseTool.startUnityTimeMillis = UnityBaseTool.showPageLoadingTimeMillis - 2500;
        UnityBaseTool.whenShowPageHome();

        // Showing the home page also sets the app's launchFlag.
        assertTrue(app.launchFlag);
        JsonObject timing = awaitEvents("unity_start_time", 1).get(0);
        assertEquals("2", timing.get("remark").getAsString());
        assertEquals("3", timing.get("remark2").getAsString());
    }
}
