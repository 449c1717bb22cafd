/*
 * Launch screen that decides whether the app was opened from a push, records the result in the
 * shared AppPrefs flag and in isPush, logs it, and after AD_TIME_OUT milliseconds opens
 * UnityPlayerActivity and finishes itself with no transition animation.
 */
package com.jalmezo.luckydog.rewards.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.AppPrefs;
import app.stat.StatisticsManager;

import com.jalmezo.luckydog.rewards.base.ad.common.activity.UnityPlayerActivity;
import com.jalmezo.luckydog.rewards.base.util.LogUtil;
import com.jalmezo.luckydog.rewards.base.util.TaskManager;
import com.safedk.android.utils.Logger;

public class SplashActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before navigating to the Unity page.
     */
    private static final int AD_TIME_OUT = 1000;

    private boolean isPush = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //重置消息订阅,以防之前未重置不对
        AppPrefs.getInstance().putBoolean("key_firebase_cloud_messaging",false);

        try {
            String action = getIntent().getAction();
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                LogUtil.e("MyFirebaseMessagingService", "action:" + action + " bundle:" + bundle.size());
                String bundleStr = bundle.toString();
                LogUtil.e("MyFirebaseMessagingService", "bundleStr:" + bundleStr );
                // A launch counts as a push only with two or more extras; an intent with exactly
                // one extra is treated like a normal launch, and isPush keeps its false default.
                if (bundle.size() > 1) {
                    this.isPush = true;
                    StatisticsManager.trackWithRemark("firebase_push_info",bundleStr);

                    AppPrefs.getInstance().putBoolean("key_firebase_cloud_messaging",true);

                    LogUtil.e("MyFirebaseMessagingService", "bundleStr: has google.message_id ");
                }else {
                    AppPrefs.getInstance().putBoolean("key_firebase_cloud_messaging",false);
                    LogUtil.e("MyFirebaseMessagingService", "bundleStr: no google.message_id ");
                }
            }else {
                this.isPush = false;
                // In this branch bundle is null, so the log prints "null".
                LogUtil.e("MyFirebaseMessagingService", "action:" + action + " bundle:" + bundle);
                AppPrefs.getInstance().putBoolean("key_firebase_cloud_messaging",false);
            }


        }
        catch (Exception e){

        }
        finally {
            // Navigation and the tracking event are placed in finally, so they still run when
            // reading the intent throws.
            TaskManager.execTaskOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    goToMainActivity();
                }
            }, AD_TIME_OUT);

            StatisticsManager.trackWithEntrance(
                    "splash_page_oncreate",String.valueOf(this.isPush));
        }
    }

    private void goToMainActivity() {

        StatisticsManager.trackWithEntrance("splash_page_goto_unity_page", String.valueOf(this.isPush));

        Intent intent = new Intent(this, UnityPlayerActivity.class);
        safedkStartActivity(this, intent);

        overridePendingTransition(0,0);
        // Finishing removes the splash from the back stack, so pressing back in the Unity page
        // does not return here.
        finish();
    }

    /**
     * 禁用切换动画
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Whatever animations callers pass are replaced by 0, 0, so every transition through this
        // activity is disabled.
        super.overridePendingTransition(0, 0);
    }

    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent starts nothing and returns quietly.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
