/*
 * Static bridge that hands app facts to the Unity layer: locale, attribution values stored in
 * AppPrefs, SIM country, install age, device id, version data and a remote bonus flag. It also
 * forwards events to StatisticsManager. It times Unity startup through two shared static
 * timestamps. whenShowPageLoading sets the second timestamp, and whenShowPageHome turns both into
 * two second-based durations carried by one event, so it must run after whenShowPageLoading.
 */
package com.jalmezo.luckydog.rewards.base.unity;

import androidx.annotation.Keep;

import app.stat.StatisticsManager;
import app.prefs.AppPrefs;

import com.jalmezo.luckydog.rewards.LuckyPuppyApp;
import com.jalmezo.luckydog.rewards.base.netConfig.ShotConfigManager;
import com.jalmezo.luckydog.rewards.base.stat.util.StatAppUtil;
import com.jalmezo.luckydog.rewards.base.util.AppUtils;
import com.jalmezo.luckydog.rewards.base.util.LogUtil;

/**
 * 专门为unity提供的 公共基础函数部分
 */
public class UnityBaseTool {
    public final static int FIRST_USE_LOCAL_REWARD_VERSION = 9;


    /**
     * Unity start time in epoch millis, assigned from outside this class; read only by
     * whenShowPageHome.
     */
    public static long startUnityTimeMillis;

    public static long showPageLoadingTimeMillis;

    public static String lang() {
        return AppUtils.getLanguage();
    }

    public static String mediaSource() {
        // Each attribution getter returns "" when its AppPrefs key was never stored.
        return AppPrefs.getInstance().getString("shot_ms", "");
    }

    public static String adCampaign() {
        return AppPrefs.getInstance().getString("shot_adc", "");
    }

    public static String adGroup() {
        return "";
    }

    public static String adSet() {
        return AppPrefs.getInstance().getString("shot_ad_set_id", "");
    }

    public static String country() {
        return StatAppUtil.getSimCountry(AppUtils.getAppContext());
    }


    /**
     * True once the stored install code is 9 or higher; for example, code 8 gives false and code 9
     * gives true.
     */
    public static boolean userRewardUseLocal() {
        return AppPrefs.getInstance().getInstallCode() >= FIRST_USE_LOCAL_REWARD_VERSION;
    }

    public static int installDays() {
        return StatAppUtil.getInstallDays();
    }

    public static String mobileId() {
        return AppUtils.getAndroidId(AppUtils.getAppContext());
    }

    /**
     * Returns AppUtils' fixed version string, while appVersionName reads the installed package and
     * falls back to "0.0".
     */
    public static String getVersionName() {
        return AppUtils.getVersionName();
    }

    public static String appVersionName() {
        return AppUtils.getVersionNameByPkgName(AppUtils.getAppContext(), AppUtils.getAppContext().getPackageName());
    }

    public static int appVersion() {
        return AppUtils.getVersionCode(AppUtils.getAppContext());
    }

    /**
     * Passes the two remarks through unchanged; the second and sixth tracking arguments are always
     * null here.
     */
    public static void statEvent(String event, String location, String remark, String remark2) {
        StatisticsManager.trackPlanEvent(event, null, location, remark, remark2, null
        );
    }

    @Keep
    public static boolean isBonusShow() {
        boolean isBonusShow = ShotConfigManager.getInstance().isBonusShow();
        LogUtil.e("dev","isBonusShow:"+isBonusShow);
        return  isBonusShow;
    }


    /**
     * Sends whole seconds, truncated by long division. For example, start 10,000, loading 13,500
     * and now 20,000 send "3" and "6". If whenShowPageLoading never ran, the loading time is 0, so
     * the first value goes negative and the second is the current epoch time in seconds.
     */
    public static void whenShowPageHome() {
        statEvent("unity_start_time", null,
                ((showPageLoadingTimeMillis - startUnityTimeMillis) / 1000) + "",
                ((System.currentTimeMillis() - showPageLoadingTimeMillis) / 1000) + "");
    }

    /**
     * Raises the app's launchFlag and records the timestamp that whenShowPageHome later subtracts
     * from.
     */
    public static void whenShowPageLoading() {
        LuckyPuppyApp.getInstance().launchFlag = true;
        showPageLoadingTimeMillis = System.currentTimeMillis();
    }

    public static boolean isDebug() {
        return false;
    }

}
