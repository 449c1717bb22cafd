/*
 * Checks the alarms that MainServer schedules through TaskScheduler. One task fetches network time
 * about 3 s after start and then every minute. The other runs a daily stat report. The tests fire
 * alarms through the shadow AlarmManager and find each alarm by the action of its saved intent.
 * They also check that cancelling a task or destroying the service removes its alarms and clears
 * the scheduler singleton.
 */
package com.jalmezo.luckydog.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import app.prefs.AppPrefs;
import app.scheduler.TaskScheduler;

import com.jalmezo.luckydog.rewards.base.MainServer;
import com.jalmezo.luckydog.rewards.base.unity.UnityTool;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class MainServerTest extends AppTestBase {
    private static final long NET_TIME = 1577836800000L; // Wed, 01 Jan 2020 00:00:00 GMT

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) launch().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent carries the given action, or null when
     * no such alarm remains.
     */
    private ScheduledAlarm alarm(String action) {
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    private ServiceController<MainServer> startMainServer() throws Exception {
        launch();
        awaitRequests("/", 1);
        // The service is created and then started with flags 0 and start id 1. Within about 1 s it
        // has scheduled exactly two alarms.
        ServiceController<MainServer> server = Robolectric.buildService(MainServer.class).create().startCommand(0, 1);
        advance(1000);
        awaitTrue(() -> alarms().getScheduledAlarms().size() == 2, "two alarms");
        return server;
    }

    @Test
    public void netTimeTaskRunsEveryMinuteAndStoresTheCollectorsTime() throws Exception {
        startMainServer();
        long now = System.currentTimeMillis();
        ScheduledAlarm netTime = alarm("scheduler_action_obtain_net_time");
        // The net-time alarm fires about 3 s from now, and the stat alarm about 24 h from now,
        // each within 2 s.
        assertTrue(Math.abs(netTime.getTriggerAtMs() - (now + 3000)) < 2000);
        ScheduledAlarm statCheck = alarm("scheduler_action_upload_stat_info");
        assertTrue(Math.abs(statCheck.getTriggerAtMs() - (now + 24L * 60 * 60 * 1000)) < 2000);

        // The collector's Date header is the time source. It is stored in milliseconds, and the
        // next net-time alarm is set 60 s out.
        answer("/", () -> new MockResponse().setHeader("Date", "Wed, 01 Jan 2020 00:00:00 GMT"));
        alarms().fireAlarm(netTime);
        advance(100);

        awaitTrue(() -> AppPrefs.getInstance().getLong("key_net_timestamp", -1) == NET_TIME, "stored net time");
        assertTrue(Math.abs(UnityTool.getNetTimeStamp() - NET_TIME) < 2000);
        ScheduledAlarm next = alarm("scheduler_action_obtain_net_time");
        assertTrue(Math.abs(next.getTriggerAtMs() - (System.currentTimeMillis() + 60 * 1000)) < 2000);
    }

    @Test
    public void dailyStatTaskReportsAndCancelledTasksLeaveNoAlarm() throws Exception {
        ServiceController<MainServer> server = startMainServer();
        alarms().fireAlarm(alarm("scheduler_action_upload_stat_info"));
        advance(100);
        // The daily report sends operation_type 2.
        assertEquals(2, awaitEvents("one_day_inter_keep", 1).get(0).get("operation_type").getAsInt());

        // Cancelling by the task key removes that task's alarm.
        TaskScheduler.getInstance(null).cancelByKey("check_time_key");
        assertNull(alarm("scheduler_action_obtain_net_time"));

        // Destroying the service clears the scheduler singleton and cancels every remaining alarm.
        server.destroy();
        assertNull(TaskScheduler.instance);
        assertEquals(0, alarms().getScheduledAlarms().size());
    }
}
