/*
 * Checks app start-up. This covers the start events, the device info sent to the collector, the
 * config fetches, and the MainServer service started after about 3 s. It also checks the
 * start_time_test reports, first-open and install-code bookkeeping in prefs, foreground tracking
 * from activity starts, and the reduced start-up in a non-main process. Timing is checked by
 * advancing time in steps and asserting before and after each step.
 */
package com.jalmezo.luckydog.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import app.crypto.DesCrypto;
import app.prefs.AppPrefs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmezo.luckydog.rewards.base.MainServer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchReportsStartEventsFetchesConfigsAndStartsMainServerAfterThreeSeconds() throws Exception {
        LuckyPuppyApp app = launch();

        // On the install day the install_days remark is "0".
        JsonObject appStart = awaitEvents("app_start", 1).get(0);
        assertEquals(1, awaitEvents("first_open_self", 1).size());
        assertEquals("0", awaitEvents("install_days", 1).get(0).get("remark").getAsString());
        awaitEvents("tenjin_init", 1);
        awaitRequests("/rest/v1/shot/new", 1);
        awaitRequests("/rest/v1/shot/ad", 1);
        assertEquals("com.jalmezo.luckydog.rewards", appStart.get("package_name").getAsString());
        assertEquals("1.2.1", appStart.get("app_version_name").getAsString());

        // The device info goes in the mobile parameter as DES-encrypted JSON, and it reports
        // version code 22.
        String mobile = requests("/rest/v1/stat/collect").get(0).getRequestUrl().queryParameter("mobile");
        JsonObject device = JsonParser.parseString(DesCrypto.decrypt(mobile)).getAsJsonObject();
        assertEquals("com.jalmezo.luckydog.rewards", device.get("package_name").getAsString());
        assertEquals(22, device.get("app_version").getAsInt());

        // The MainServer service starts between 2.9 s and 3.1 s after launch.
        advance(2900);
        assertNull(shadowOf(app).getNextStartedService());
        advance(200);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MainServer.class.getName(), service.getComponent().getClassName());

        // Within the next 15 s there are seven start_time_test reports with remarks 1 to 7. None
        // follow in the 5 s after that.
        advance(15000);
        Set<String> runs = new HashSet<>();
        for (JsonObject report : awaitEvents("start_time_test", 7)) {
            runs.add(report.get("remark").getAsString());
        }
        assertEquals(Set.of("1", "2", "3", "4", "5", "6", "7"), runs);
        advance(5000);
        assertEquals(7, events("start_time_test").size());
    }

    @Test
    public void firstOpenIsReportedOncePerInstall() throws Exception {
        launch();
        awaitEvents("app_start", 1);

        // A second launch reports app_start again but not first_open_self, because key_first_open
        // is already set.
        AppPrefs.getInstance().onAppLaunch();

        awaitEvents("app_start", 2);
        assertEquals(1, events("first_open_self").size());
        assertTrue(AppPrefs.getInstance().getBoolean("key_first_open", false));
    }

    @Test
    public void aFreshInstallStoresItsOwnVersionCodeAndIsNoUpdate() throws Exception {
        LuckyPuppyApp app = launch();
        awaitEvents("app_start", 1);
        // Clearing prefs makes the next launch look like a fresh install. It stores the current
        // version code 23 as the install code and reports no update.
        AppPrefs.getInstance().prefs.edit().clear().commit();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 23;

        AppPrefs.getInstance().onAppLaunch();

        assertEquals(23, AppPrefs.getInstance().getInstallCode());
        assertFalse(AppPrefs.getInstance().isAppUpdated());
    }

    @Test
    public void activityStartsRefreshNetTimeAndTrackTheForeground() throws Exception {
        LuckyPuppyApp app = launch();
        // Each activity start causes another request to the root path. Stopping the only activity
        // clears the foreground flag, and starting it again sets the flag.
        awaitRequests("/", 1);

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        awaitRequests("/", 2);
        assertEquals(1, app.activeActivityCount);
        activity.pause().stop();
        assertFalse(app.isForeground);
        activity.start();
        assertTrue(app.isForeground);
    }

    @Test
    public void anotherProcessOnlyLoadsTheConfigs() throws Exception {
        LuckyPuppyApp app = launch();
        awaitEvents("tenjin_init", 1);
        // A process name with a suffix marks this as a non-main process. There initComponents
        // fetches both configs again but does not repeat the start event or the init event.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = android.os.Process.myPid();
        process.processName = app.getPackageName() + ":push";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));

        app.initComponents();

        awaitRequests("/rest/v1/shot/new", 2);
        awaitRequests("/rest/v1/shot/ad", 2);
        advance(3100);
        Thread.sleep(200);
        assertEquals(1, events("app_start").size());
        assertEquals(1, events("tenjin_init").size());
    }
}
