package com.jalmezo.luckydog.rewards;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Starts the app in Robolectric, its host, the way Android starts it: the Application from the
 * manifest, then the launcher activity; the host then starts each activity and service the app
 * asks for and fires its alarms when due, running the main looper in step with real time for
 * -Drun.seconds (20 by default). Run by start.sh; surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {
    private static final long STEP_MILLIS = 100;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[host] application " + app.getClass().getName());
        startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long end = System.currentTimeMillis() + Long.getLong("run.seconds", 20) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
            Thread.sleep(STEP_MILLIS);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                startActivity(next);
            }
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("[host] service " + next.getComponent().getClassName());
                Robolectric.buildService(Class.forName(next.getComponent().getClassName())
                        .asSubclass(android.app.Service.class), next).create().startCommand(0, 1);
            }
            for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
                if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                    System.out.println("[host] alarm " + shadowOf(alarm.operation).getSavedIntent().getAction());
                    alarms.fireAlarm(alarm);
                }
            }
        }
        System.out.println("[host] stopped after " + Long.getLong("run.seconds", 20) + " s");
    }

    private static void startActivity(Intent intent) throws ClassNotFoundException {
        System.out.println("[host] activity " + intent.getComponent().getClassName());
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), intent).setup();
    }
}
