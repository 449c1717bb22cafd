// Stand-in for the Kochava SDK's tracker (an attribution service). configure keeps the
// configuration; the device id is made once per install and kept. No attribution is pushed
// through the listener: the app gets it by polling Kochava's query endpoint itself.
package com.kochava.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Tracker {
    private static final String VERSION = "AndroidTracker 3.10.0";

    private static Configuration configuration;

    public static class Configuration {
        final Context context;
        String appGuid;
        AttributionUpdateListener attributionUpdateListener;
        int logLevel;

        public Configuration(Context context) {
            this.context = context.getApplicationContext();
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            this.attributionUpdateListener = listener;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    public static synchronized void configure(Configuration configuration) {
        Tracker.configuration = configuration;
    }

    /** "" until configure has run, as the SDK answers. */
    public static synchronized String getDeviceId() {
        if (configuration == null) {
            return "";
        }
        SharedPreferences prefs = configuration.context.getSharedPreferences("kochava_stand_in", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = "KA" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    public static String getVersion() {
        return VERSION;
    }
}
