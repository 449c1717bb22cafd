/*
 * Static entry points the Unity layer calls for ads, rating dialogs, support email and a
 * network-corrected clock. initAdUnit creates one rewarded and one interstitial manager, held in
 * static fields for the whole process. Each show call is throttled by AppUtils.isFastDoubleClick,
 * then hops to the UI thread. There it picks an activity, checks the entrance's ad config, and
 * either shows the ad or lazily initialises the managers. A failed rewarded show falls back to a
 * 5-second loading dialog and one retry, and reports adClose(false, 0) if the retry fails too.
 */
package com.jalmezo.luckydog.rewards.base.unity;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.Keep;

import app.ads.applovin.AdConfig;
import app.ads.applovin.manager.InterstitialAdManager;
import app.ads.applovin.manager.RewardedAdManager;
import app.prefs.AppPrefs;
import app.rate.RateDialogHelper;
import ui.dialog.LoadingDialog;

import com.jalmezo.luckydog.rewards.base.ad.common.adListener.AdCloseListener;
import com.jalmezo.luckydog.rewards.base.ad.common.adListener.RewardAdCloseListener;
import com.jalmezo.luckydog.rewards.base.listener.LoadingDialogListener;
import com.jalmezo.luckydog.rewards.base.listener.RateDialogListener;
import com.jalmezo.luckydog.rewards.base.netConfig.AdConfigManager;
import com.jalmezo.luckydog.rewards.base.netConfig.EmailManager;
import com.jalmezo.luckydog.rewards.base.util.AppUtils;
import com.jalmezo.luckydog.rewards.base.util.LogUtil;
import com.jalmezo.luckydog.rewards.base.util.TaskManager;

/**
 * 专门为unity提供的 公共函数
 */
public class UnityTool {

    /**
     * Null until initAdUnit runs; while null, the show methods only initialise and leave the
     * listener uncalled.
     */
    private static RewardedAdManager rewardedAdManager;
    private static InterstitialAdManager interstitialAdManager;

    /**
     * Set on the first initAdUnit call only and never reset.
     */
    private static long firstInitTime;

    @Keep
    public static void email(String channel, EmailManager.EmailResponseListener emailResponseListener) {
        EmailManager.getInstance().email(channel, emailResponseListener);
    }

    /**
     * Adds the local time elapsed since the stored network timestamp was saved. For example, net
     * 1,000,000, saved local 900,000 and now 960,000 give 1,060,000. When both keys are missing
     * (-1), the result is -1 + now + 1, which is exactly the local clock.
     */
    public static long getNetTimeStamp() {
        long currNetTime = AppPrefs.getInstance().getLong("key_net_timestamp", -1);
        long interSysTime = System.currentTimeMillis() - AppPrefs.getInstance().getLong("key_local_timestamp", -1);
        LogUtil.e("dev", "interSysTime:" + interSysTime + " currNetTime:" + (currNetTime + interSysTime));
        return currNetTime+interSysTime;
    }

    /**
     * The managers are built with the activity passed on the first call; later calls with another
     * activity leave them unchanged. The primary unit id goes to rewarded ads and the secondary id
     * to interstitials.
     */
    @Keep
    public static void initAdUnit(Activity unityActivity) {
        LogUtil.e("applovin", "initAdUnit");
        if (firstInitTime == 0) {
            firstInitTime = System.currentTimeMillis();
        }
        AdConfig adConfig = AdConfig.INSTANCE;
        initRewardAd(unityActivity, adConfig.getUnitIdPrimary());
        initInterAd(unityActivity, adConfig.getUnitIdSecondary());

    }

    private static void initInterAd(Activity activity, String adUnitId) {
        if (interstitialAdManager == null) {
            interstitialAdManager = new InterstitialAdManager(activity, adUnitId);
        }
    }

    private static void initRewardAd(Activity activity, String adUnitId) {
        if (rewardedAdManager == null) {
            rewardedAdManager = new RewardedAdManager(activity, adUnitId);
        }
    }


    public static boolean isPushUser() {
        return AppPrefs.getInstance().getBoolean("key_firebase_cloud_messaging",false);
    }

    /** 遮盖加载广告的loading弹窗*/
    private static void rewardAdDelayLoading(final Activity unityActivity, String entrance, RewardAdCloseListener rewardAdCloseListener) {
        // The dialog's finish callback is empty, so closing the dialog early does not cancel the
        // delayed retry below.
        final Dialog dialog = new LoadingDialog(unityActivity, new LoadingDialogListener() {
            @Override
            public void finish() {

            }
        });
        TaskManager.execTaskOnUIThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
        // After 5000 ms, dismisses the dialog and tries showAd once more, reporting adClose(false,
        // 0) on failure. If the manager is still null, it only initialises and does not call the
        // listener.
        TaskManager.execTaskOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    if (rewardedAdManager != null) {
                        if (!rewardedAdManager.showAd(unityActivity, entrance,
                                rewardAdCloseListener)) {
                            if (rewardAdCloseListener != null) {
                                rewardAdCloseListener.adClose(false, 0);
                            }
                        }
                    } else {
                        initAdUnit(unityActivity);
                    }
                }
            }
        }, 5 * 1000);
    }

    @Keep
    public static void showInterAD(boolean isFromUnity,String entrance, AdCloseListener listener) {
        // A call within 500 ms of the last accepted call returns without touching the listener.
        // The timestamp is shared with showRewardAD, so quick calls across the two methods also
        // suppress each other.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        LogUtil.e("applovin_inter", "showInterAD: " + entrance);
        TaskManager.execTaskOnUIThread(new Runnable() {
            @Override
            public void run() {
                // isFromUnity picks the Unity-hosting activity or the current one. A missing
                // activity or a closed entrance config is reported as adClose(false).
                Activity unityActivity = AppUtils.getWeakActivity(isFromUnity);

                if (unityActivity == null) {
                    if (listener != null) {
                        listener.adClose(false);
                    }
                    return;
                }
                if (!AdConfigManager.getInstance().isConfigOpen(entrance)) {
                    if (listener != null) {
                        listener.adClose(false);
                    }
                    return;
                }

                if (interstitialAdManager != null) {
                    if (!interstitialAdManager.showAd(entrance, listener)) {
                        if (listener != null) {
                            listener.adClose(false);
                        }
                    }
                } else {
                    // Only initialises the managers; this call shows no ad and leaves the listener
                    // uncalled.
                    initAdUnit(unityActivity);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread with the given activity and the lenient helper. The overload
     * below uses the strict helper on the UI thread instead.
     */
    @Keep
    public static void showRateDialog(final Activity unityActivity, final RateDialogListener rateDialogListener) {
        RateDialogHelper.showRateDialogLenient(unityActivity, rateDialogListener);
    }

    public static void showRateDialog(RateDialogListener rateDialogListener) {
        TaskManager.execTaskOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Always uses the Unity activity and reports finish(false) when none is available.
                Activity unityActivity = AppUtils.getWeakActivity(true);
                if (unityActivity == null) {
                    if (rateDialogListener != null) {
                        rateDialogListener.finish(false);
                    }
                    return;
                }
                RateDialogHelper.showRateDialogStrict(unityActivity, rateDialogListener);
            }
        });

    }


    @Keep
    public static void showRewardAD(boolean isFromUnity, String entrance, RewardAdCloseListener rewardAdCloseListener) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }

        TaskManager.execTaskOnUIThread(new Runnable() {
            @Override
            public void run() {
                Activity unityActivity = AppUtils.getWeakActivity(isFromUnity);

                if (unityActivity == null) {
                    if (rewardAdCloseListener != null) {
                        rewardAdCloseListener.adClose(false, 0);
                    }
                    return;
                }
                if (!AdConfigManager.getInstance().isConfigOpen(entrance)) {
                    if (rewardAdCloseListener != null) {
                        rewardAdCloseListener.adClose(false, 0);
                    }
                    return;
                }
                // A first failure is not reported yet; it goes to rewardAdDelayLoading, which
                // retries after the loading dialog.
                if (rewardedAdManager != null) {
                    if (!rewardedAdManager.showAd(unityActivity, entrance,
                            rewardAdCloseListener)) {
                        rewardAdDelayLoading(unityActivity, entrance, rewardAdCloseListener);
                    }

                } else {
                    initAdUnit(unityActivity);
                }
            }
        });
    }

}
