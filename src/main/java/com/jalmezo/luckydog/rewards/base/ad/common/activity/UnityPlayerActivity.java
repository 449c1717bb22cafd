/*
 * Hosts a UnityPlayer as the whole content view and forwards lifecycle, configuration, memory,
 * focus, key, touch and motion events to it. onCreate registers this activity with LuckyPuppyApp
 * for getUnityActivity, initializes AppLovin and shows a notification. In its finally block it
 * stamps UnityBaseTool.startUnityTimeMillis and logs the push flag that SplashActivity set. Every
 * forwarding method assumes mUnityPlayer was assigned in onCreate and not yet destroyed.
 */
package com.jalmezo.luckydog.rewards.base.ad.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.applovin.AppLovinInitializer;
import app.prefs.AppPrefs;
import app.stat.StatisticsManager;

import com.jalmezo.luckydog.rewards.LuckyPuppyApp;
import com.jalmezo.luckydog.rewards.base.unity.UnityBaseTool;
import com.jalmezo.luckydog.rewards.base.util.NotificationUtils;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;

public class UnityPlayerActivity extends AppCompatActivity {
    /**
     * Created in onCreate and destroyed in onDestroy; all input and lifecycle forwarding goes
     * through it.
     */
    public UnityPlayer mUnityPlayer;

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // ACTION_MULTIPLE goes straight to Unity. Other key actions go through super to onKeyDown
        // and onKeyUp.
        if (keyEvent.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(keyEvent);
        return super.dispatchKeyEvent(keyEvent);
    }

    public void onConfigurationChanged(Configuration configuration) {

        super.onConfigurationChanged(configuration);
        mUnityPlayer.configurationChanged(configuration);
    }

    public void onCreate(Bundle bundle) {
        // Tracked before super.onCreate, so the event is logged even if the setup below throws.
        StatisticsManager.trackSimple("start_unity_main_page");
        // It must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(bundle);

        try {
            // updateUnityCommandLineArguments returns its argument unchanged, so the "unity" extra
            // is written back as it was, including null.
            String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
            getIntent().putExtra("unity", cmdLine);

            mUnityPlayer = new UnityPlayer(this);
            setContentView(mUnityPlayer);
            // Focus on the player view lets key events reach it.
            mUnityPlayer.requestFocus();

            LuckyPuppyApp.setUnityActivity(new WeakReference<Activity>(this));

            AppLovinInitializer.INSTANCE.initialize(this);

            NotificationUtils.INSTANCE.showNotification(this);

            // The flag is logged as the string "true" or "false".
            StatisticsManager.trackWithRemark("start_unity_main_page_create_over",
                    String.valueOf(AppPrefs.getInstance().getBoolean("key_firebase_cloud_messaging",false)));
        }
        catch (Exception e){

        }
        finally {
            // Set in finally so the start time is recorded even when setup throws partway through.
            UnityBaseTool.startUnityTimeMillis = System.currentTimeMillis();
            StatisticsManager.trackWithRemark("start_unity_main_page_create_over_finally",
                    String.valueOf(AppPrefs.getInstance().getBoolean("key_firebase_cloud_messaging",false)));
        }

    }
    public String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
    public void onDestroy() {
        // The player is torn down before the activity's own destruction runs.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        return mUnityPlayer.injectEvent(motionEvent);
    }

    /**
     * Returns Unity's result without calling super, so the activity's default key handling, such
     * as back, does not run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return mUnityPlayer.injectEvent(keyEvent);
    }

    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return mUnityPlayer.injectEvent(keyEvent);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    /**
     * setIntent makes later getIntent calls return this newest intent before it is passed to
     * Unity; super is not called.
     */
    public void onNewIntent(Intent intent) {
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    public void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    public void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    public void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    public void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is treated as low memory; other levels reach only super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        mUnityPlayer.windowFocusChanged(focus);
    }
}
