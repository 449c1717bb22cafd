/*
 * Sets up the application process: it publishes itself and its context in static fields, loads
 * remote configs, and, only when PackageUtil.checkAndInitProcessInfo returns true, registers
 * activity callbacks, sets analytics user properties, starts a chain of delayed launch reports and
 * schedules a service start for the current process. The AppPrefs flag
 * "key_firebase_cloud_messaging" is shared state: it is cleared here, set by SplashActivity when a
 * launch looks like a push, and read by each launch report and by UnityPlayerActivity. The
 * lifecycle callbacks keep a weak reference to the resumed activity and count started activities
 * to derive isForeground.
 */
package com.jalmezo.luckydog.rewards;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import app.service.AppServiceStarter;
import app.attribution.tenjin.AttributionCollector;
import app.prefs.AppPrefs;
import app.stat.StatisticsManager;
import app.analytics.firebase.FirebaseTracker;

import com.facebook.ads.AudienceNetworkAds;
import com.jalmezo.luckydog.rewards.base.netConfig.AdConfigManager;
import com.jalmezo.luckydog.rewards.base.netConfig.ShotConfigManager;
import com.jalmezo.luckydog.rewards.base.stat.util.PackageUtil;
import com.jalmezo.luckydog.rewards.base.stat.util.StatAppUtil;
import com.jalmezo.luckydog.rewards.base.unity.MessengerHandler;
import com.jalmezo.luckydog.rewards.base.util.AppUtils;
import com.jalmezo.luckydog.rewards.base.util.LogUtil;
import com.jalmezo.luckydog.rewards.base.util.TaskManager;
import com.jalmezo.luckydog.rewards.base.util.ToolUtil;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;

public class LuckyPuppyApp extends Application {
    public static LuckyPuppyApp instance;
    public static Context appContext;
    public boolean launchFlag;
    public static Handler mainHandler;
    /**
     * Weak references let a finished activity be garbage collected; the getters return null both
     * when nothing was set and when the referent is gone.
     */
    public static WeakReference<Activity> currentActivity;
    public static WeakReference<Activity> unityActivity;

    public static AppServiceStarter processManager;
    @Keep
    public static MessengerHandler sMessengerHandler = new MessengerHandler(Looper.getMainLooper());

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Moved only by the callbacks below, which are registered only when the process check passes;
     * otherwise it stays 0 and isForeground stays true.
     */
    public int activeActivityCount = 0;
    /**
     * Starts true, so the first onActivityStarted changes nothing and does not log.
     */
    public boolean isForeground = true;

    public static LuckyPuppyApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Activity getCurrentActivity() {
        if (currentActivity != null && currentActivity.get() != null) {
            return currentActivity.get();
        }
        return null;
    }

    public static Activity getUnityActivity() {
        if (unityActivity != null && unityActivity.get() != null) {
            LogUtil.e("cqw", "unityContext != null ");
            return unityActivity.get();
        }
        return null;
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/jalmezo/luckydog/rewards/LuckyPuppyApp;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // Both statics are set before initComponents so code reached from it can already use
        // getInstance and getAppContext.
        instance = this;
        appContext = this;

        //初始化状态
        AppPrefs.getInstance().putBoolean("key_firebase_cloud_messaging",false);


        initComponents();
    }

    public int startTimeReportCount = 0;
    @Override
    public void attachBaseContext(Context base) {
        MultiDex.install(this);
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
    }
    /**
     * 初始化所有组件（统计、生命周期回调、进程管理）
     */
    public final void initComponents() {
        // Audience Network and the config loads run before the process check, so they happen in
        // every process that creates this Application.
        AudienceNetworkAds.initialize(this);

        // 原生分包
        MultiDex.install(this);
        loadConfigs();

        // All of the following steps, including the launch reports, are skipped when this check
        // returns false.
        if (PackageUtil.checkAndInitProcessInfo(this)) {
            registerLifecycleCallbacks();
            initStatistics();
            initProcessManager();
            AttributionCollector.initTenjin();
            onInitComplete();
        }
    }

    /**
     * 上报统计
     */
    public final void initStatistics() {
        AppPrefs.getInstance().onAppLaunch();

        // 用户属性
        FirebaseTracker firebaseTracker = FirebaseTracker.INSTANCE;
        // The version code is sent as a decimal string.
        firebaseTracker.setUserProperty("app_version", String.valueOf(AppUtils.getVersionCode(this)));
        firebaseTracker.setUserProperty("country", StatAppUtil.getSimCountry(this));

        scheduleStartTimeReport();
    }

    /**
     * 注册生命周期回调
     */
    public final void registerLifecycleCallbacks() {
        ToolUtil.getNetTime();
        // lifecycleCallbacks is a field initializer, so it already exists when onCreate reaches
        // this call.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 加载配置
     */
    public final void loadConfigs() {
        ShotConfigManager.getInstance().getShotConfigs();
        // 广告配置
        AdConfigManager.getInstance().adConfig();
    }

    /**
     * 初始化进程管理
     */
    public final void initProcessManager() {
        processManager = new AppServiceStarter(this);
        // The service start is keyed by the name of the process this Application instance runs in.
        processManager.scheduleServiceStart(AppUtils.getCurrProcessName(this));
    }

    public final void onInitComplete() {
    }

    public static void setUnityActivity(WeakReference<Activity> unityActivity) {
        LuckyPuppyApp.unityActivity = unityActivity;
    }

    /**
     * Each run increments startTimeReportCount, reports the push flag, the run number and
     * launchFlag, then schedules the next run.
     */
    private void reportStartTime() {
        startTimeReportCount++;
        StatisticsManager.trackPlanEvent("start_time_test",
                String.valueOf(AppPrefs.getInstance().getBoolean("key_firebase_cloud_messaging",false)),
                null,
                "" + startTimeReportCount,"" + launchFlag,null);

        // Rescheduling from inside the report is what forms the chain; the count check at the top
        // of scheduleStartTimeReport is its only stop.
        scheduleStartTimeReport();
    }

    /**
     * Delays depend on startTimeReportCount: 1000 ms at 0, 2000 ms for 1 to 4, 4000 ms for 5 and 6.
     * Reports fire at about 1, 3, 5, 7, 9, 13 and 17 s, seven in total, and at 7 the chain stops.
     * Each report reads the flag before it is cleared here again. If scheduling throws, the chain
     * ends silently.
     */
    public final void scheduleStartTimeReport() {
        if (startTimeReportCount >= 7) return;
        try {
            //初始化状态
            AppPrefs.getInstance().putBoolean("key_firebase_cloud_messaging",false);

            TaskManager.execAsynTaskDelay(
                    () -> reportStartTime(),
                    startTimeReportCount == 0 ? 1000 : (startTimeReportCount < 5 ? 2000 : 4000)
            );
        } catch (Exception e) {
        }
    }

    // ---------- Lifecycle Callbacks ----------

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // Each resume replaces the reference, so getCurrentActivity returns the most recently
            // resumed activity even after it has paused.
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            activeActivityCount++;
            ToolUtil.getNetTime();
            if (!isForeground) {
                isForeground = true;
                LogUtil.e("cqw", "app into forground ");
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            activeActivityCount--;
            // Testing <= 0 instead of == 0 keeps a count that has fallen below zero reading as
            // background.
            if (activeActivityCount <= 0) {
                isForeground = false;
                LogUtil.e("cqw", "app out of forground ");
            }
        }
    };

}
