/*
 * Builds analytics records and uploads them to a stat service through Retrofit, optionally
 * mirroring each event to Firebase Analytics. getInstance lazily creates one shared Stat (the
 * per-event record) and one shared Mobile (the device profile), fills their app and device fields
 * and builds the service. Each send method then works under the class lock: it refreshes campaign
 * fields, clears the previous event's fields, sets the new ones, encrypts the Mobile JSON with
 * DesCrypto and enqueues the upload. A failed upload is re-sent with a decremented counter and
 * Firebase logging turned off, so Firebase sees each event once.
 */
package app.stat;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.firebase.FirebaseTracker;
import app.crypto.DesCrypto;
import app.network.RetrofitClient;
import app.network.api.StatService;
import app.prefs.AppPrefs;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.jalmezo.luckydog.rewards.LuckyPuppyApp;
import com.jalmezo.luckydog.rewards.base.stat.bean.Mobile;
import com.jalmezo.luckydog.rewards.base.stat.bean.ResponseDTO;
import com.jalmezo.luckydog.rewards.base.stat.bean.Stat;
import com.jalmezo.luckydog.rewards.base.stat.util.DisplayUtils;
import com.jalmezo.luckydog.rewards.base.stat.util.Machine;
import com.jalmezo.luckydog.rewards.base.stat.util.StatAppUtil;
import com.jalmezo.luckydog.rewards.base.util.AppUtils;
import com.jalmezo.luckydog.rewards.base.util.LogUtil;
import com.jalmezo.luckydog.rewards.base.util.TimeUtils;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class StatisticsManager {
    /**
     * These static fields are shared by every caller and stay null until getInstance runs. Every
     * send method calls getInstance first so they are set.
     */
    public static StatisticsManager instance;
    public static Context appContext;
    public static Mobile mobile;
    public static Stat stat;
    public static Retrofit retrofit;
    public static StatService statApi;
    public static FirebaseAnalytics firebaseAnalytics;

    public String packageName = "";
    public Integer appVersion = -1;
    public String appVersionName = "";
    public String mobileId = "";
    public Integer os = -1;
    public String osVersion = "";
    public String phoneModel = "";
    public Double screenInch = -1.0;
    public String screenWH = "";
    public Integer dpi = -1;
    public Boolean isUpgradeUser = Boolean.FALSE;
    public String country = "";
    public String lang = "";//语言
    public String mediaSource = "";
    public String adCampaign = "";
    public String adGroup = "";
    public String adSet = "";
    public Integer installDays = -1;
    public String netType = "";

    /**
     * Entry point that the sendEvent failure callback uses for retries. counter is the number of
     * attempts left, including this one.
     */
    public static void trackEvent(String event, String entrance, String location, String remark, Boolean skipFirebaseLog, int counter) {
        sendEvent(event, entrance, location, remark, skipFirebaseLog, counter);
    }

    /**
     * Retry entry point for sendEventWithPlan, with the same counter meaning.
     */
    public static void trackEventWithPlan(String event, String entrance, String location, String remark, String remark2, String plan, Boolean skipFirebaseLog, int counter) {
        sendEventWithPlan(event, entrance, location, remark, remark2, plan, skipFirebaseLog, counter);
    }

    /**
     * Returns the shared Stat, which each send overwrites in place, so it holds the most recent
     * event's values.
     */
    public static Stat getStat() {
        return stat;
    }

    /**
     * Retry entry point for sendAdEvent. retry plays the role of counter.
     */
    public static void trackAdEventWithRetry(String event, String entrance, String adNetwork, String remark, String remark2, Boolean skipFirebaseLog, int retry) {
        sendAdEvent(event, entrance, adNetwork, remark, remark2, skipFirebaseLog, retry);
    }

    /**
     * Re-sets the step_mobile_id user property to the Android ID on every call before logging.
     * Null arguments go into the Bundle as null values.
     */
    public static void logFirebaseEvent(String event, String entrance, String location, String remark, String remark2, String plan) {
        firebaseAnalytics.setUserProperty("step_mobile_id", AppUtils.getAndroidId(LuckyPuppyApp.getAppContext()));
        Bundle params = new Bundle();
        params.putString("entrance", entrance);
        params.putString("location", location);
        params.putString("remark", remark);
        params.putString("remark2", remark2);
        params.putString("plan", plan);
        firebaseAnalytics.logEvent(event, params);
    }

    /**
     * Same as logFirebaseEvent, except that the ad network is sent under the key network in place
     * of a location, and the context comes from AppUtils.
     */
    public static void logFirebaseNetworkEvent(String event, String entrance, String adNetwork, String remark, String remark2, String plan) {
        firebaseAnalytics.setUserProperty("step_mobile_id", AppUtils.getAndroidId(AppUtils.getAppContext()));
        Bundle params = new Bundle();
        params.putString("entrance", entrance);
        params.putString("network", adNetwork);
        params.putString("remark", remark);
        params.putString("remark2", remark2);
        params.putString("plan", plan);
        firebaseAnalytics.logEvent(event, params);
    }

    /**
     * Double-checked locking creates the instance once. The order matters: appContext must be set
     * before the fill methods read it, stat must exist before initFirstOpenTime writes the first
     * date into it, and mobile must exist before fillMobileAppInfo.
     */
    public static StatisticsManager getInstance() {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                    appContext = AppUtils.getAppContext();
                    mobile = new Mobile();
                    stat = new Stat();
                    retrofit = RetrofitClient.getRetrofit();
                    statApi = retrofit.create(StatService.class);
                    firebaseAnalytics = FirebaseAnalytics.getInstance(AppUtils.getAppContext());
                    initFirstOpenTime();
                    fillMobileAppInfo();
                    fillStatAppInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Refreshes the Mobile fields that can change between events, so getMobile calls it every
     * time. Campaign values that were never stored become empty strings.
     */
    public static void fillMobileCampaign() {
        mobile.setAdCampaign(AppPrefs.getInstance().getString("shot_adc", ""));
        mobile.setMediaSource(AppPrefs.getInstance().getString("shot_ms", ""));
        mobile.setInstallDays(StatAppUtil.getInstallDays());
        mobile.setNetType(Machine.getNetworkType(appContext) + "");
    }

    /**
     * Refreshes campaign and context fields on the shared Stat for each event, including logTime,
     * which is set to the current time. The agent code defaults to "1" and first-install defaults
     * to true when nothing is stored.
     */
    public static void fillStatCampaign() {
        stat.setAdCampaign(AppPrefs.getInstance().getString("shot_adc", ""));
        stat.setAgentCode(AppPrefs.getInstance().getString("shot_agent_code", "1"));
        stat.setMediaSource(AppPrefs.getInstance().getString("shot_ms", ""));
        stat.setAdCampaignId(AppPrefs.getInstance().getString("shot_ad_campaign_id", ""));
        stat.setAdCreativeId(AppPrefs.getInstance().getString("shot_ad_creavive_id", ""));
        stat.setAdSet(AppPrefs.getInstance().getString("shot_ad_set_id", ""));
        stat.setAdSiteId(AppPrefs.getInstance().getString("shot_ad_site_id", ""));
        stat.setFirstInstall(AppPrefs.getInstance().getBoolean("shot_ad_is_first_install", true));
        stat.setInstallDays(StatAppUtil.getInstallDays());
        stat.setNetType(Machine.getNetworkType(appContext) + "");
        stat.setLogTime(System.currentTimeMillis());
        stat.setInstallDaysNature(StatAppUtil.getInstallRawDay());
    }

    /**
     * The default -1 means no first open has been recorded. In that case the current time is saved
     * once and the first_date user property is set, on that run only. Later runs reuse the saved
     * time, and stat gets it on every start.
     */
    public static void initFirstOpenTime() {
        long firstOpenTime = AppPrefs.getInstance().getLong("key_first_open_time", -1);
        if (firstOpenTime < 0) {
            firstOpenTime = System.currentTimeMillis();
            AppPrefs.getInstance().putLong("key_first_open_time", firstOpenTime);
            FirebaseTracker.INSTANCE.setUserProperty("first_date", TimeUtils.getCurrentDay());
        }
        stat.setFirstDate(firstOpenTime);
    }

    /**
     * Fills the app and device fields of Stat, called once from getInstance.
     */
    public static void fillStatAppInfo() {
        stat.setAppVersion(AppUtils.getVersionCode(appContext));
        stat.setAppRawVersion(AppPrefs.getInstance().getInstallCode());
        stat.setAppVersionName(AppUtils.getVersionNameByPkgName(appContext, appContext.getPackageName()));
        stat.setPackageName(appContext.getPackageName());
        stat.setMobileId(AppUtils.getAndroidId(AppUtils.getAppContext()));
        stat.setOsVersion(Build.VERSION.RELEASE);
        stat.setPhoneModel(Build.MODEL);
        stat.setScreenInch(DisplayUtils.getScreenInch(appContext));
        stat.setScreenWH(DisplayUtils.screenWH(appContext));
        stat.setDpi(DisplayUtils.dpi(appContext));
        stat.setUpgradeUser(AppPrefs.getInstance().isAppUpdated());
        // Prefers the stored key_user_country, which updateCountry writes, and falls back to the
        // SIM country when none is stored.
        stat.setCountry(AppPrefs.getInstance().getString("key_user_country", StatAppUtil.getSimCountry(appContext)));
        stat.setLang(AppUtils.getLanguage());
    }

    /**
     * Mirrors fillStatAppInfo for the Mobile profile and adds a hashed MAC, the user token and the
     * user ID.
     */
    public static void fillMobileAppInfo() {
        mobile.setAppVersion(AppUtils.getVersionCode(appContext));
        mobile.setAppRawVersion(AppPrefs.getInstance().getInstallCode());
        mobile.setAppVersionName(AppUtils.getVersionNameByPkgName(appContext, appContext.getPackageName()));
        mobile.setPackageName(appContext.getPackageName());
        mobile.setMobileId(AppUtils.getAndroidId(LuckyPuppyApp.getAppContext()));
        // The MAC is kept only as a hex MD5 digest. An empty MAC, or any exception, leaves macMd5
        // unset without stopping the rest of the fill.
        try {
            String macAddress = Machine.getMacAddress();
            if(!TextUtils.isEmpty(macAddress)){
                mobile.setMacMd5(new String(Hex.encodeHex(DigestUtils.md5(macAddress))));
            }
        } catch (Exception e) {

        }
        mobile.setOsVersion(Build.VERSION.RELEASE);
        mobile.setPhoneModel(Build.MODEL);
        mobile.setScreenInch(DisplayUtils.getScreenInch(appContext));
        mobile.setScreenWH(DisplayUtils.screenWH(appContext));
        mobile.setDpi(DisplayUtils.dpi(appContext));
        mobile.setUpgradeUser(AppPrefs.getInstance().isAppUpdated());
        mobile.setCountry(AppPrefs.getInstance().getString("key_user_country", StatAppUtil.getSimCountry(appContext)));
        mobile.setLang(AppUtils.getLanguage());
        mobile.setUserToken(AppPrefs.getInstance().getUserToken());
        mobile.setUserId(AppPrefs.getInstance().getUserId());
    }

    /**
     * The convenience wrappers below use three attempts and log to Firebase. Arguments they do not
     * take are sent as null.
     */
    public static void trackSimple(String event) {
        trackWithRemarks(event, null, null, null);
    }

    public static void trackWithRemark(String event, String remark) {
        trackWithRemarks(event, null, null, remark);
    }

    public static void trackWithRemarks(String event, String entrance, String location, String remark) {
        sendEvent(event, entrance, location, remark, false, 3);
    }

    public static void trackPlanEvent(String event, String entrance, String location, String remark, String remark2, String plan) {
        sendEventWithPlan(event, entrance, location, remark, remark2, plan, false, 3);
    }

    public static void trackWithEntrance(String event, String entrance) {
        trackWithRemarks(event, entrance, null, null);
    }

    public static void trackOperation(String event, int operationType) {
        sendOperationEvent(event, null, null, null, operationType, false, 3);
    }

    /**
     * Like sendEvent, but also sets operationType, and its retry calls itself directly.
     * clearEventFields does not reset operationType, so the value stays on the shared Stat for
     * later events sent by the other methods.
     */
    public static void sendOperationEvent(final String event, final String entrance, final String location, final String remark, int operationType, Boolean skipFirebaseLog, final int counter) {
        synchronized (StatisticsManager.class) {
            StatisticsManager statisticsManager = StatisticsManager.getInstance();
            // prepareStat returns the same shared object, so this assignment keeps stat pointing
            // at it. The class lock stops concurrent sends from interleaving their field writes
            // while the record is built.
            stat = statisticsManager.prepareStat();
            stat.setEvent(event);
            stat.setEntrance(entrance);
            stat.setLocation(location);
            stat.setRemark(remark);
            stat.setOperationType(operationType);
            Gson gson = new Gson();
            Mobile mobile = statisticsManager.getMobile();
            LogUtil.d("statistics", mobile.toString());
            // The device profile travels as an encrypted JSON string next to the Stat object in
            // the same upload.
            String encodedMobile = DesCrypto.encrypt(gson.toJson(mobile));
            LogUtil.d("statistics", stat.toString());
            statApi.uploadStat(encodedMobile, stat).enqueue(new Callback<ResponseDTO>() {
                @Override
                public void onResponse(Call<ResponseDTO> call, Response<ResponseDTO> response) {
                    LogUtil.d("statistics", "statistics succ");
                }

                @Override
                public void onFailure(Call<ResponseDTO> call, Throwable t) {
                    int i = counter - 1;
                    if (i > 0) {
                        StatisticsManager.sendOperationEvent(event, entrance, location, remark, operationType, true, i);
                    }
                    LogUtil.e("statistics", "statistics fail");
                }
            });
            if (!skipFirebaseLog) {
                logFirebaseEvent(event, entrance, location, remark, null, null);
            }
        }
    }

    public static void sendEvent(final String event, final String entrance, final String location, final String remark, Boolean skipFirebaseLog, final int counter) {
        synchronized (StatisticsManager.class) {
            StatisticsManager statisticsManager = StatisticsManager.getInstance();
            stat = statisticsManager.prepareStat();
            stat.setEvent(event);
            stat.setEntrance(entrance);
            stat.setLocation(location);
            stat.setRemark(remark);
            Gson gson = new Gson();
            Mobile mobile = statisticsManager.getMobile();
            LogUtil.d("statistics", mobile.toString());
            String encodedMobile = DesCrypto.encrypt(gson.toJson(mobile));
            LogUtil.d("statistics", stat.toString());
            // enqueue returns at once and the callbacks run later, after this method has left the
            // lock.
            statApi.uploadStat(encodedMobile, stat).enqueue(new Callback<ResponseDTO>() {
                @Override
                public void onResponse(Call<ResponseDTO> call, Response<ResponseDTO> response) {
                    LogUtil.d("statistics", "statistics succ");
                }

                @Override
                public void onFailure(Call<ResponseDTO> call, Throwable t) {
                    // Retry trace: starting from counter 3, the first failure re-sends with 2 and
                    // the second with 1. The third computes 0 and stops, giving at most three
                    // uploads.
                    int i = counter - 1;
                    if (i > 0) {
                        StatisticsManager.trackEvent(event, entrance, location, remark, true, i);
                    }
                    LogUtil.e("statistics", "statistics fail");
                }
            });
            // Firebase is logged once per original call, whatever the upload result, because each
            // retry passes true to skip this step.
            if (!skipFirebaseLog) {
                logFirebaseEvent(event, entrance, location, remark, null, null);
            }
        }
    }

    /**
     * Also carries remark2 and plan, and forwards both to Firebase.
     */
    public static void sendEventWithPlan(final String event, final String entrance, final String location, final String remark, final String remark2, final String plan, Boolean skipFirebaseLog, final int counter) {
        synchronized (StatisticsManager.class) {
            StatisticsManager statisticsManager = StatisticsManager.getInstance();
            stat = statisticsManager.prepareStat();
            stat.setEvent(event);
            stat.setEntrance(entrance);
            stat.setLocation(location);
            stat.setRemark(remark);
            stat.setRemark2(remark2);
            stat.setPlan(plan);
            Gson gson = new Gson();
            Mobile mobile = statisticsManager.getMobile();
            LogUtil.d("statistics", mobile.toString());
            String encodedMobile = DesCrypto.encrypt(gson.toJson(mobile));
            LogUtil.d("statistics", stat.toString());
            statApi.uploadStat(encodedMobile, stat).enqueue(new Callback<ResponseDTO>() {
                @Override
                public void onResponse(Call<ResponseDTO> call, Response<ResponseDTO> response) {
                    LogUtil.d("statistics", "statistics succ");
                }

                @Override
                public void onFailure(Call<ResponseDTO> call, Throwable t) {
                    int i = counter - 1;
                    if (i > 0) {
                        StatisticsManager.trackEventWithPlan(event, entrance, location, remark, remark2, plan, true, i);
                    }
                    LogUtil.e("statistics", "statistics fail");
                }
            });
            if (!skipFirebaseLog) {
                logFirebaseEvent(event, entrance, location, remark, remark2, plan);
            }
        }
    }

    /**
     * Ad events get three attempts and Firebase logging.
     */
    public static void trackAdEvent(String event, String entrance, String adNetwork, String remark, String remark2) {
        sendAdEvent(event, entrance, adNetwork, remark, remark2, false, 3);
    }

    /**
     * Ad variant: sets adNetwork in place of location, so location stays null after clearing.
     * Firebase receives the event under the network key.
     */
    public static void sendAdEvent(final String event, final String entrance, final String adNetwork, final String remark, final String remark2, Boolean skipFirebaseLog, final int counter) {
        synchronized (StatisticsManager.class) {
            StatisticsManager statisticsManager = StatisticsManager.getInstance();
            stat = statisticsManager.prepareStat();
            stat.setEvent(event);
            stat.setEntrance(entrance);
            stat.setAdNetwork(adNetwork);
            stat.setRemark(remark);
            stat.setRemark2(remark2);
            Gson gson = new Gson();
            Mobile mobile = statisticsManager.getMobile();
            LogUtil.d("statistics", mobile.toString());
            String encodedMobile = DesCrypto.encrypt(gson.toJson(mobile));
            LogUtil.d("statistics", stat.toString());
            statApi.uploadStat(encodedMobile, stat).enqueue(new Callback<ResponseDTO>() {
                @Override
                public void onResponse(Call<ResponseDTO> call, Response<ResponseDTO> response) {
                    LogUtil.d("statistics", "statistics succ: " + event);
                }

                @Override
                public void onFailure(Call<ResponseDTO> call, Throwable t) {
                    int i = counter - 1;
                    if (i > 0) {
                        StatisticsManager.trackAdEventWithRetry(event, entrance, adNetwork, remark, remark2, true, i);
                    }
                    LogUtil.e("statistics", "statistics fail: " + event);
                }
            });
            if (!skipFirebaseLog) {
                logFirebaseNetworkEvent(event, entrance, adNetwork, remark, remark2, null);
            }
        }
    }

    /**
     * Expects stat and mobile to be built already by getInstance. Only two-letter codes are
     * accepted, and they are saved to preferences in lowercase. In memory, the records change only
     * when neither already matches. For example, "US" against "cn" and "cn" sets both to "us", but
     * if either is already "us", neither is touched.
     */
    public void updateCountry(String country) {
        LogUtil.d("statistics", "sim country:" + stat.getCountry() + "  kochava country:" + country);
        /**
         * 使用kochava backgroud采集的Country覆盖原来采集的country
         * 更新country字段，并将country保存到本地
         */
        if (country != null && country.length() == 2) {
            AppPrefs.getInstance().putString("key_user_country", country.toLowerCase());
            if (!stat.getCountry().equalsIgnoreCase(country) && !mobile.getCountry().equalsIgnoreCase(country)) {
                LogUtil.d("statistics", "update country");
                stat.setCountry(country.toLowerCase());
                mobile.setCountry(country.toLowerCase());
            }
        }
    }

    /**
     * Resets the per-event fields so values from the previous event do not carry over.
     * operationType is not among them.
     */
    public final void clearEventFields() {
        stat.setEvent(null);
        stat.setEntrance(null);
        stat.setLocation(null);
        stat.setAdNetwork(null);
        stat.setRemark(null);
        stat.setRemark2(null);
        stat.setPlan(null);
    }

    /**
     * Returns the shared Mobile after refreshing its campaign, install-day and network fields.
     */
    public Mobile getMobile() {
        fillMobileCampaign();
        return mobile;
    }

    /**
     * Must run before a send method sets its event fields. Called afterwards, clearEventFields
     * would wipe them.
     */
    public Stat prepareStat() {
        fillStatCampaign();
        clearEventFields();
        return stat;
    }

    @Override
    public String toString() {
        return "StatisticsManager{" +
                "packageName='" + packageName + '\'' +
                ", appVersion=" + appVersion +
                ", appVersionName='" + appVersionName + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", os=" + os +
                ", osVersion='" + osVersion + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", screenInch=" + screenInch +
                ", screenWH='" + screenWH + '\'' +
                ", dpi=" + dpi +
                ", isUpgradeUser=" + isUpgradeUser +
                ", country='" + country + '\'' +
                ", lang='" + lang + '\'' +
                ", mediaSource='" + mediaSource + '\'' +
                ", adCampaign='" + adCampaign + '\'' +
                ", adGroup='" + adGroup + '\'' +
                ", adSet='" + adSet + '\'' +
                ", installDays=" + installDays +
                ", netType='" + netType + '\'' +
                '}';
    }

}
