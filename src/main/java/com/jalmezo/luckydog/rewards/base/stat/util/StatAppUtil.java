package com.jalmezo.luckydog.rewards.base.stat.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Calendar;
import java.util.Locale;

import app.prefs.AppPrefs;

public class StatAppUtil {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * The SIM's country code in lower case, or "" without one.
     */
    public static String getSimCountry(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
        return country == null ? "" : country.toLowerCase(Locale.US);
    }

    /**
     * Whole days since the first open, or -1 (unknown) before it is stored.
     */
    public static int getInstallDays() {
        long firstOpenTime = AppPrefs.getInstance().getLong("key_first_open_time", -1);
        if (firstOpenTime < 0) {
            return -1;
        }
        return (int) ((System.currentTimeMillis() - firstOpenTime) / DAY_MILLIS);
    }

    /**
     * Calendar days from the first open's date to today: opened yesterday at 23:59 gives 1.
     */
    public static int getInstallRawDay() {
        long firstOpenTime = AppPrefs.getInstance().getLong("key_first_open_time", -1);
        if (firstOpenTime < 0) {
            return -1;
        }
        // Rounded, as a day with a daylight saving change is an hour short or long.
        return (int) Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(firstOpenTime)) / (double) DAY_MILLIS);
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
