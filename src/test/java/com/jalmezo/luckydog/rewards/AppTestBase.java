/*
 * Surrounds every test with a fixed lifecycle. Before it, static fields across the app and its
 * SDKs are cleared, some by direct assignment and the private ones by reflection, and a dispatcher
 * is installed that records every request and chooses a reply by path. After it, the server is
 * shut down, in-flight HTTP calls are given time to finish and queued background tasks are
 * dropped. In between, helpers step the Robolectric loopers by hand and poll the recorded requests
 * from the test thread, because HTTP work runs on real threads outside the loopers.
 */
package com.jalmezo.luckydog.rewards;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import app.attribution.AdCampaignTracker;
import app.attribution.Attribution;
import app.attribution.kochava.KochavaClient;
import app.attribution.tenjin.AttributionCollector;
import app.attribution.tenjin.TenjinTracker;
import app.network.RetrofitClient;
import app.prefs.AppPrefs;
import app.scheduler.TaskScheduler;
import app.stat.StatisticsManager;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmezo.luckydog.rewards.base.ad.common.activity.UnityPlayerActivity;
import com.jalmezo.luckydog.rewards.base.netConfig.AdConfigManager;
import com.jalmezo.luckydog.rewards.base.netConfig.EmailManager;
import com.jalmezo.luckydog.rewards.base.netConfig.ShotConfigManager;
import com.jalmezo.luckydog.rewards.base.unity.MessengerHandler;
import com.jalmezo.luckydog.rewards.base.unity.UnityBaseTool;
import com.jalmezo.luckydog.rewards.base.unity.UnityTool;
import com.jalmezo.luckydog.rewards.base.util.AppUtils;
import com.jalmezo.luckydog.rewards.base.util.TaskManager;
import com.kochava.base.Tracker;
import com.tenjin.android.TenjinSDK;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Each test starts with the app's static state as a new process has it and a MockWebServer as
 * the collector (and Kochava's endpoint); launch() then starts LuckyPuppyApp from the manifest.
 * Unless a test answers a path itself, the collector answers {code: 20000, content: "{}"}.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server.
     */
    protected final MockWebServer collector = new MockWebServer();
    /**
     * CopyOnWriteArrayList because the dispatcher appends from server threads while the test
     * thread iterates.
     */
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Keyed by encoded path alone, so the query string never affects which answer applies; a
     * second answer() for the same path replaces the first.
     */
    private final Map<String, Supplier<MockResponse>> answers = new ConcurrentHashMap<>();

    @Before
    public void startCollector() throws Exception {
        // Static state is cleared before the new server's URL is published, so anything the app
        // builds afterwards starts from nothing.
        resetAppState();
        collector.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                Supplier<MockResponse> answer = answers.get(request.getRequestUrl().encodedPath());
                if (answer != null) {
                    return answer.get();
                }
                // HEAD requests get a plain empty response; every other unanswered path gets the
                // default success reply.
                return "HEAD".equals(request.getMethod()) ? new MockResponse() : reply(20000, "{}");
            }
        });
        collector.start();
        // Both endpoints point at the same server, so Kochava traffic is recorded in requests too
        // and can be answered by path.
        System.setProperty("collector.url", collector.url("/").toString());
        System.setProperty("kochava.url", collector.url("/").toString());
    }

    @After
    public void stopCollector() throws Exception {
        collector.shutdown();
        // Waits up to 100 polls of 20 ms, about two seconds, per client for running calls, so
        // their callbacks do not land in the next test; a client that was never built is null and
        // skipped.
        for (OkHttpClient client : new OkHttpClient[]{RetrofitClient.httpClient, KochavaClient.httpClient}) {
            for (int i = 0; client != null && i < 100 && client.dispatcher().runningCallsCount() > 0; i++) {
                Thread.sleep(20);
            }
        }
        // Queued or delayed background tasks are removed so they cannot run during a later test.
        Handler background = (Handler) staticField(TaskManager.class, "asyncHandler").get(null);
        if (background != null) {
            background.removeCallbacksAndMessages(null);
        }
    }

    protected LuckyPuppyApp launch() {
        // With lazy loading on, the Application is created at this first access, after the reset
        // and server setup have run.
        return (LuckyPuppyApp) RuntimeEnvironment.getApplication();
    }

    /** Opens the Unity page and lets AppLovin initialise and load both ad units. */
    protected static UnityPlayerActivity openUnityPage() {
        // setup() takes the activity through create, start, resume and visible on the main looper.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        advance(100);
        return activity;
    }

    protected static String pref(String key) {
        return AppPrefs.getInstance().getString(key, null);
    }

    protected static void setNetworkConnected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True gives a connected Wi-Fi network; false removes the active network, which makes
        // Machine.getNetworkType return "".
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    /** The collector's reply in ResponseDTO's shape. */
    protected static MockResponse reply(int code, String content) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        // msg follows the code, but ResponseDTO reads only code and content.
        body.addProperty("msg", code == 20000 ? "success" : "failure");
        body.addProperty("content", content);
        return new MockResponse().setBody(body.toString());
    }

    protected void answer(String path, Supplier<MockResponse> response) {
        // The supplier runs once per matching request, so it can return a fresh response or count
        // calls.
        answers.put(path, response);
    }

    /** Runs the main and background loopers through the next millis, 100 ms at a time. */
    protected static void advance(long millis) {
        // Steps in 100 ms slices so background loopers get a turn between main-looper slices:
        // advance(250) runs slices of 100, 100 and 50 ms.
        for (long step = 0; step < millis; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - step)));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // Other loopers, such as TaskManager's background thread, are only idled, so they
                // run tasks already due, not ones scheduled further ahead.
                if (looper != Looper.getMainLooper()) {
                    shadowOf(looper).idle();
                }
            }
        }
        // A final idle runs anything a background task posted back to the main thread during the
        // last slice; advance(0) does only this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected List<RecordedRequest> requests(String path) {
        List<RecordedRequest> matching = new ArrayList<>();
        for (RecordedRequest request : requests) {
            // Exact match on the encoded path; query strings are ignored.
            if (request.getRequestUrl().encodedPath().equals(path)) {
                matching.add(request);
            }
        }
        return matching;
    }

    /** The Stat bodies uploaded for this event, in order. */
    protected List<JsonObject> events(String event) {
        List<JsonObject> stats = new ArrayList<>();
        for (RecordedRequest request : requests("/rest/v1/stat/collect")) {
            // clone() reads a copy, leaving the recorded body unread for later calls that inspect
            // the same request.
            JsonObject stat = JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject();
            // Bodies without an event field are skipped rather than failing the parse.
            if (stat.has("event") && stat.get("event").getAsString().equals(event)) {
                stats.add(stat);
            }
        }
        return stats;
    }

    protected List<JsonObject> awaitEvents(String event, int count) throws InterruptedException {
        // Waits for at least count matches, then returns all of them, which may be more than
        // count.
        awaitTrue(() -> events(event).size() >= count, event + " x" + count);
        return events(event);
    }

    protected static void awaitTrue(Supplier<Boolean> condition, String what) throws InterruptedException {
        // Polls every 20 ms, up to 250 times, for about five seconds in all before failing.
        for (int i = 0; i < 250; i++) {
            if (condition.get()) {
                Thread.sleep(150); // lets the app's network callback finish what it started
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    protected List<RecordedRequest> awaitRequests(String path, int count) throws InterruptedException {
        awaitTrue(() -> requests(path).size() >= count, path + " x" + count);
        return requests(path);
    }

    protected static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        // setAccessible lets the tests read and write fields that are private.
        field.setAccessible(true);
        return field;
    }

    private static void resetAppState() throws Exception {
        LuckyPuppyApp.currentActivity = null;
        LuckyPuppyApp.unityActivity = null;
        // A new handler on the main looper replaces the one left from the previous test.
        LuckyPuppyApp.sMessengerHandler = new MessengerHandler(Looper.getMainLooper());
        AppPrefs.instance = null;
        StatisticsManager.instance = null;
        RetrofitClient.retrofit = null;
        KochavaClient.retrofit = null;
        TaskScheduler.instance = null;
        // Timestamps and deadlines go back to 0, so retry windows from a previous test cannot
        // carry over.
        Attribution.startTime = Attribution.lastRequestTime = Attribution.retryDeadline = 0;
        AttributionCollector.appStartTime = AttributionCollector.deeplinkLatency = 0;
        AttributionCollector.retryDeadline = AttributionCollector.lastRequestTime = 0;
        AttributionCollector.installParams = null;
        AdCampaignTracker.campaignName = AdCampaignTracker.campaignId = AdCampaignTracker.creativeId = "";
        AdCampaignTracker.siteId = AdCampaignTracker.adSetId = "";
        // Agent code and the first-install flag reset to "1" and true rather than empty, here and
        // on TenjinTracker below.
        AdCampaignTracker.agentCode = "1";
        AdCampaignTracker.isFirstInstall = true;
        // TenjinTracker is a Kotlin object, so its state is reset through the property setters on
        // INSTANCE.
        TenjinTracker t = TenjinTracker.INSTANCE;
        t.setMediaSource("");
        t.setCampaignName("");
        t.setCampaignId("");
        t.setAdvertisingId("");
        t.setCreativeId("");
        t.setSiteId("");
        t.setAdSetId("");
        t.setAgentCode("1");
        t.setFirstInstall(true);
        UnityBaseTool.startUnityTimeMillis = UnityBaseTool.showPageLoadingTimeMillis = 0;
        // Each of these classes keeps its singleton in a static field named instance, cleared here
        // by reflection.
        for (Class<?> manager : new Class<?>[]{ShotConfigManager.class, AdConfigManager.class, EmailManager.class,
                TenjinSDK.class}) {
            staticField(manager, "instance").set(null, null);
        }
        // UnityTool's ad managers and first-init time are also reset by reflection, so each test
        // sees ad setup start over.
        staticField(UnityTool.class, "rewardedAdManager").set(null, null);
        staticField(UnityTool.class, "interstitialAdManager").set(null, null);
        staticField(UnityTool.class, "firstInitTime").set(null, 0L);
        staticField(AppUtils.class, "sLastClickTime").set(null, 0L);
        staticField(Tracker.class, "configuration").set(null, null);
        ((Map<?, ?>) staticField(MaxRewardedAd.class, "instances").get(null)).clear();
        TenjinSDK.setDeeplinkData(null);
        // Messages sent to the Unity player are cleared so a test sees only its own.
        UnityPlayer.sentMessages.clear();
    }
}
