/*
 * Collects install attribution from two sources and hands it to AdCampaignTracker and the
 * statistics upload. initKochava configures the Kochava tracker, whose listener delivers an
 * attribution string. fetchAttribution instead polls the query endpoint through KochavaClient and,
 * after a failure, tries again 3 seconds later. Both paths end in processAttributionJson and
 * uploadAttributionData, and both stop doing work once AppPrefs holds a non-empty "shot_adc". The
 * static timing fields are shared by every call for the life of the process.
 */
package app.attribution;

import android.text.TextUtils;

import app.attribution.kochava.KochavaApi;
import app.attribution.kochava.KochavaClient;
import app.attribution.kochava.KochavaRequest;
import app.prefs.AppPrefs;
import app.stat.StatisticsManager;

import lib.json.JsonUtil;

import com.kochava.base.AttributionUpdateListener;
import com.kochava.base.Tracker;
import com.jalmezo.luckydog.rewards.base.util.AppUtils;
import com.jalmezo.luckydog.rewards.base.util.LogUtil;
import com.jalmezo.luckydog.rewards.base.util.TaskManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Attribution {

    //初始化kochava的时间
    public static long startTime;
    //记录最后一次拉取接口的时间
    public static long lastRequestTime;
    //记录超时时间，当超时到达，就不再拉去
    public static long retryDeadline;

    public static long getElapsedTime() {
        return getSinceInitTime();
    }

    public static void onAttributionReceived(JSONObject json) {
        processAttributionJson(json);
    }

    public static void reportAttribution(JSONObject attr) {
        uploadAttributionData(attr);
    }

    /**
     * 拉取失败时，延迟重试
     */
    public static void retryAttribution() {
        scheduleFetchDelayed();
    }

    public static long getSinceInitTime() {
        // Measured from startTime, which initKochava sets, so the result is milliseconds elapsed
        // since the tracker was configured.
        return System.currentTimeMillis() - startTime;
    }

    public static void processAttributionJson(JSONObject attr) {
        String network = attr.optString("network");
        JSONObject creative = attr.optJSONObject("creative_id");
        if (creative != null) {
            String creativeId = creative.optString("creative_id");
            String videoId = creative.optString("video_id");
        }

        JSONObject install = attr.optJSONObject("install");
        if (install != null) {
            JSONObject meta = install.optJSONObject("meta");
            if (meta != null) {
                String cpiPrice = meta.optString("cpi_price");
            }
        }

        // Parsing and saving happen in AdCampaignTracker; this method saves nothing itself.
        AdCampaignTracker.onInstallReceived(attr);
    }

    public static void parseAttributionMap(Map<String, String> attributionMap) {
        // A null map from the poll counts as a failed attempt and schedules another fetch.
        if (attributionMap == null) {
            scheduleFetchDelayed();
            return;
        }

        // The string map is turned into JSON text so it goes through the same JSONObject path as
        // the listener's string.
        String json = JsonUtil.toJson(attributionMap);

        try {
            JSONObject attr = new JSONObject(json);
            processAttributionJson(attr);
            uploadAttributionData(attr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void fetchAttribution() {
        // Once a campaign name is saved, neither the first poll nor any retry sends a request.
        if (!TextUtils.isEmpty(AppPrefs.getInstance().getString("shot_adc", ""))) {
            return;
        }

        // 请求时间
        if (lastRequestTime == 0) {
            // Runs on the first call only, since lastRequestTime is never reset in this class; a
            // first request at t=0 sets retryDeadline to 60000.
            lastRequestTime = System.currentTimeMillis();
            retryDeadline = lastRequestTime + 60 * 1000;
        }

        lastRequestTime = System.currentTimeMillis();
        // Every call, retries included, stops once the window ends; with at least 3000 ms between
        // attempts, at most 20 requests start (t=0 through t=57000).
        if (lastRequestTime >= retryDeadline) return;

        KochavaApi apiService = KochavaClient.getRetrofit().create(KochavaApi.class);

        String deviceID = Tracker.getDeviceId();
        String kochavaVersion = Tracker.getVersion();
        String action = "get_attribution";
        String sdkProtocol = "4";
        String appGuid = "YOUR_KOCHAVA_APP_GUID";
        Call<Object> call = apiService.query(new KochavaRequest(deviceID, action, sdkProtocol, kochavaVersion, appGuid));

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    LogUtil.e("attribution_collection", "succ:" + response.body().toString());
                    // The body is expected as a nested map, data then attribution; a null body, a
                    // missing key or a wrong type throws here and falls through to the retry.
                    handleAttributionMap((Map) ((Map) ((Map) response.body()).get("data")).get("attribution"));
                    return;
                } catch (Exception e) {
                }
                // Reached only after an exception, because the success path returns above.
                retryAttribution();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                LogUtil.e("attribution_collection", "fail");
                retryAttribution();
            }
        });
    }

    public static void handleAttributionMap(Map<String, String> attribution) {
        parseAttributionMap(attribution);
    }

    public static void initKochava() {
        //记录初始化时间
        startTime = System.currentTimeMillis();
        // startTime is set first, so getSinceInitTime measures from configuration.
        Tracker.configure(new Tracker.Configuration(AppUtils.getAppContext())
                .setAppGuid("YOUR_KOCHAVA_APP_GUID")
                .setAttributionUpdateListener(new AttributionUpdateListener() {
                    @Override
                    public void onAttributionUpdated(String attribution) {
                        LogUtil.e("attribution_collection", "onAttributionUpdated: ");
                        StatisticsManager.trackSimple("kochava_init_success");
                        try {
                            // Skips the update once a campaign name is saved, so later tracker
                            // callbacks do not overwrite earlier results.
                            String adc = AppPrefs.getInstance().getString("shot_adc", "");
                            if (!TextUtils.isEmpty(adc)) {
                                return;
                            }
                            LogUtil.e("attribution_collection", "interTime:" + Attribution.getElapsedTime() + " " + attribution.toString());

                            // Malformed attribution text throws JSONException, which is ignored
                            // without scheduling a fetch.
                            JSONObject json = new JSONObject(attribution);
                            onAttributionReceived(json);
                            reportAttribution(json);
                        } catch (JSONException e) {
                        }
                    }
                })
                .setLogLevel(5)
        );
    }

    /**
     * 延迟3秒获取广告来源
     */
    public static void scheduleFetchDelayed() {
        // Runs fetchAttribution after 3000 ms through TaskManager; each failed attempt schedules
        // exactly one new attempt.
        TaskManager.execAsynTaskDelay(new Runnable() {
            @Override
            public void run() {
                fetchAttribution();
            }
        }, 3000);
    }

    /**
     * synchronized, so the listener and the polling callback cannot both read the flag as true and
     * upload twice.
     */
    public static synchronized void uploadAttributionData(JSONObject json) {
        String network = json.optString("network");
        if (TextUtils.isEmpty(network)) {
            return;
        }

        // The flag defaults to true and is cleared before tracking, so the event is sent once for
        // the stored preferences; an empty network returns earlier and leaves the flag set for a
        // later attempt.
        boolean isUpload = AppPrefs.getInstance().getBoolean("key_is_upload_attribution", true);
        if (isUpload) {
            AppPrefs.getInstance().putBoolean("key_is_upload_attribution", false);
            StatisticsManager.trackPlanEvent("attribution_collection", "kochava", null, json.toString(), "" + getSinceInitTime(), null);
        }
    }
}
