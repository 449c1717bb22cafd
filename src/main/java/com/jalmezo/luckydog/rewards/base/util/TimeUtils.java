package com.jalmezo.luckydog.rewards.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * Today in the default time zone, as yyyy-MM-dd.
     */
    public static String getCurrentDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
