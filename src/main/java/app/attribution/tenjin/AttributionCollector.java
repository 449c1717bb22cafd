/*
 * Collects install attribution from two sources and reports it once. initTenjin connects the
 * Tenjin SDK and, when its deeplink callback fires, stores the deeplink map in installParams and
 * the time taken in deeplinkLatency. requestAttribution asks the server to match a campaign,
 * retrying every 5 seconds through scheduleRetry until it succeeds or one minute has passed. A
 * matched config goes through handleInstallInfo into InstallStore. Every path ends in
 * uploadAttribution, which sends one tracking event and then clears a preference flag so that
 * later calls do nothing. All state is held in static fields shared by these methods.
 */
package app.attribution.tenjin;

import android.text.TextUtils;

import attribution.model.TenjinInstallDto;
import attribution.model.TenjinMatchService;
import app.stat.StatisticsManager;
import app.network.RetrofitClient;
import app.prefs.AppPrefs;
import app.stat.mobile.MobileInfoProvider;
import com.jalmezo.luckydog.rewards.base.stat.bean.ResponseDTO;
import com.jalmezo.luckydog.rewards.base.stat.util.ResponseUtil;
import com.jalmezo.luckydog.rewards.base.util.AppUtils;
import com.jalmezo.luckydog.rewards.base.util.LogUtil;
import com.jalmezo.luckydog.rewards.base.util.TaskManager;
import com.tenjin.android.TenjinSDK;
import lib.json.JsonUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttributionCollector {

    /**
     * Set by initTenjin and used as the zero point for deeplinkLatency; it stays 0 when initTenjin
     * returns early because shot_adc is set.
     */
    public static long appStartTime = 0;
    /**
     * Milliseconds from initTenjin to the deeplink callback, sent as a string in the upload event.
     */
    public static long deeplinkLatency = 0;

    /**
     * The deeplink map exactly as the SDK delivered it; it is null until the callback runs and is
     * both the readiness input and the JSON payload of uploadAttribution.
     */
    public static Map<String, String> installParams = null;

    /**
     * Fixed only on the first requestAttribution call, to that call's time plus 60,000 ms.
     */
    public static long retryDeadline = 0;

    /**
     * 0 means no request has been made yet; after that it holds the time of the latest attempt.
     */
    public static long lastRequestTime = 0;

    public static void reportInstallInfo(TenjinInstallDto installDTO) {
        handleInstallInfo(installDTO);
    }

    public static long elapsedSinceStart() {
        return System.currentTimeMillis() - appStartTime;
    }

    public static void handleInstallInfo(TenjinInstallDto installDTO) {
        // handle no config
        if (installDTO == null) {
            scheduleRetry();
            return;
        }
        LogUtil.e("tenjin", installDTO.toString());
        // The config is saved before the upload attempt, so uploadAttribution runs after the store
        // already holds it.
        InstallStore.INSTANCE.saveInstallInfo(installDTO);
        uploadAttribution();
    }

    public static void requestAttribution() {
         // Once the server-campaign preference is true, both polling and the upload fallback are
         // skipped.
         if (AppPrefs.getInstance().getBoolean(
                 "is_get_server_campaign", false)) {
              return;
         }
         // Example: a first call at t=1,000,000 gives a deadline of 1,060,000; at 5-second retries
         // plus network time, that allows about a dozen attempts.
         if (lastRequestTime == 0) {
                lastRequestTime = System.currentTimeMillis();
                // 最多重试1分钟
                retryDeadline = lastRequestTime + (1 * 60 * 1000);
         }
         lastRequestTime = System.currentTimeMillis();
         // Past the deadline the server is no longer asked, and the upload is tried with whatever
         // deeplink data has arrived.
         if (lastRequestTime >= retryDeadline) {
             uploadAttribution();
             return;
         }

         TenjinMatchService tenjinMatchService = RetrofitClient.getRetrofit()
                .create(TenjinMatchService.class);
         // An empty string is sent as advertising_id when no GAID has been stored.
         final String shotGaid = AppPrefs.getInstance().getString("shot_gaid", "");
         Call<ResponseDTO> call = tenjinMatchService.matchCampaign(
                 MobileInfoProvider.getEncodedMobileInfo(),
                 shotGaid);
         call.enqueue(new Callback<ResponseDTO>() {
                @Override
                public void onFailure(Call<ResponseDTO> call, Throwable t) {
                    LogUtil.e("attribution_collection", "fail");
                    scheduleRetry();
                }

                @Override
                public void onResponse(Call<ResponseDTO> call, Response<ResponseDTO> response) {
                    // A non-200 status retries, but a 200 with an empty body returns without
                    // scheduling another attempt, which ends the loop.
                    if (response.code() != 200) {
                        LogUtil.e("tenjin", "onResponse fail");
                        scheduleRetry();
                        return;
                    }
                    LogUtil.e("tenjin", "onResponse success");
                    ResponseDTO responseDTO = response.body();
                    if (responseDTO == null) {
                        return;
                    }
                    // Only a body that reports success is parsed into a TenjinInstallDto; every
                    // other code retries.
                    if (responseDTO.isSuccess()) {
                        LogUtil.e("tenjin", "onResponse phare success :20000");
                        LogUtil.e("tenjin", responseDTO.getContent());
                        reportInstallInfo(ResponseUtil.
                                getTenjinConfig(responseDTO.getContent()));
                    } else {
                        scheduleRetry();
                        LogUtil.e("tenjin", "onResponse phare failure:" +responseDTO.getCode());
                    }
                }
            });
    }

    /**
     * Each retry re-enters requestAttribution after 5,000 ms; the deadline check there is what
     * ends the loop.
     */
    public static void scheduleRetry() {
        TaskManager.execAsynTaskDelay(new Runnable() {
            @Override
            public void run() {
                requestAttribution();
            }
        }, 5 * 1000);
    }

    public static void initTenjin() {
        // A non-empty shot_adc preference skips SDK setup entirely, leaving appStartTime at 0.
        if(!TextUtils.isEmpty(AppPrefs.getInstance().getString(
                "shot_adc", ""))) {
             return;
        }
        appStartTime = System.currentTimeMillis();
        TenjinSDK instance = TenjinSDK.getInstance(
                AppUtils.getAppContext(), "YOUR_TENJIN_API_KEY");
        instance.connect();
        StatisticsManager.trackSimple("tenjin_init");
        instance.getDeeplink(new com.tenjin.android.Callback() {
            @Override
            public void onSuccess(boolean clickedTenjinLink, boolean firstSession,
                    Map<String, String> deeplinkInfo) {
                StatisticsManager.trackWithRemark("tenjin_get_deeplink_success",
                        "clickedTenjinLink:"+ clickedTenjinLink
                                + " isFirstSeession:" + firstSession + "  "
                                + deeplinkInfo.keySet() + "  " + deeplinkInfo.values());
                // The same check runs again inside the asynchronous callback, because shot_adc may
                // have been set after initTenjin returned.
                if(!TextUtils.isEmpty(AppPrefs.getInstance().getString(
                        "shot_adc", ""))){
                     return;
                }
                InstallStore.INSTANCE.saveDeeplinkParams(deeplinkInfo);
                // The latency is measured when the deeplink arrives, as the time elapsed since
                // appStartTime.
                setDeeplinkLatency(getElapsedTime());
                setInstallParams(deeplinkInfo);
            }
        });
    }

    public static long setDeeplinkLatency(long deeplinkLatency) {
        AttributionCollector.deeplinkLatency = deeplinkLatency;
        return deeplinkLatency;
    }

    public static long getElapsedTime() {
        return elapsedSinceStart();
    }

    /**
     * Stores the caller's map reference itself rather than a copy.
     */
    public static Map setInstallParams(Map deeplinkInfos) {
        installParams = deeplinkInfos;
        return deeplinkInfos;
    }

    /**
     * synchronized makes the flag check and flag clear atomic for all callers of this method. The
     * flag defaults to true, so the first ready call uploads and every later call returns early.
     */
    public static synchronized void uploadAttribution() {
        if (!InstallStore.INSTANCE.isReadyToUpload(installParams)) {
            return;
        }
        if (!AppPrefs.getInstance().getBoolean(
                "key_is_upload_attribution", true)) {
             return;
        }
        AppPrefs.getInstance().putBoolean(
                "key_is_upload_attribution", false);
         StatisticsManager.trackPlanEvent("attribution_collection", "tenjin",
                 null, JsonUtil.toJson(installParams), deeplinkLatency+"", null);
    }
}
