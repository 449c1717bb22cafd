// Stand-in for the Tenjin SDK (an attribution service). getDeeplink answers on the main thread
// with what Tenjin gives a device that clicked no ad (ad_network organic); only a test's own call
// to setDeeplinkData gives it other data.
package com.tenjin.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TenjinSDK {
    private static TenjinSDK instance;
    private static Map<String, String> deeplinkData;

    private final Context context;

    private TenjinSDK(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null) {
            instance = new TenjinSDK(context);
        }
        return instance;
    }

    /** For tests: the data the next getDeeplink answers with, as for a device that clicked an ad. */
    public static synchronized void setDeeplinkData(Map<String, String> data) {
        deeplinkData = data;
    }

    public void connect() {
    }

    public void getDeeplink(Callback callback) {
        SharedPreferences prefs = context.getSharedPreferences("tenjin_stand_in", Context.MODE_PRIVATE);
        boolean firstSession = prefs.getBoolean("first_session", true);
        prefs.edit().putBoolean("first_session", false).apply();
        Map<String, String> data = new HashMap<>();
        synchronized (TenjinSDK.class) {
            if (deeplinkData != null) {
                data.putAll(deeplinkData);
            } else {
                data.put("ad_network", "organic");
            }
        }
        boolean clicked = !"organic".equals(data.get("ad_network"));
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(clicked, firstSession, data));
    }
}
