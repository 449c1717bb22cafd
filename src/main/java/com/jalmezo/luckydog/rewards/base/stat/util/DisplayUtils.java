/*
 * Stateless helpers that read the display metrics of the given context's resources afresh on each
 * call, for screen size, density and dp-to-pixel conversion.
 */
package com.jalmezo.luckydog.rewards.base.stat.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {
    /**
     * The screen's diagonal in inches.
     */
    public static double getScreenInch(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels divided by pixels per inch give inches on each axis; the diagonal follows by
        // Pythagoras, so 3 by 4 inches gives 5.
        double width = metrics.widthPixels / metrics.xdpi;
        double height = metrics.heightPixels / metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    /**
     * The resolution as "WxH" in pixels.
     */
    public static String screenWH(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static int dpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 1 dp at
        // density 2.75 is 2.75, plus 0.5 is 3.25, giving 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
