/*
 * Formats numbers into display strings with DecimalFormat patterns. Each pattern groups every
 * three integer digits, keeps at least one integer digit, and fixes the count of decimals.
 * Rounding is either DecimalFormat's default HALF_EVEN or FLOOR, which truncates toward negative
 * infinity. A new formatter is built on each call, and its separators follow the default locale.
 * twoPositiveDigitFloor instead returns a float cut to two decimals.
 */
package com.jalmezo.luckydog.rewards.base.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DecimalFormatUtils {

    /** ###,###,##0.00 小数点前每三位用逗号分割
     * 保留两位小数
     */
    public static String parseToTwoDigit(final float data) {
        // Uses default HALF_EVEN rounding; for example, 1234567.891 gives "1,234,567.89".
        DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.00");
        return decimalFormat.format(data);
    }

    /**
     * 取整
     */
    public static String parseToIntegerDigit(final double data) {
        // Half-even rounding with no grouping; for example, 2.5 gives "2" and 3.5 gives "4".
        DecimalFormat decimalFormat = new DecimalFormat("0");
        return decimalFormat.format(data);
    }

    /**
     * 保留两位小数
     */
    public static String parseToTwoDigit(final double data) {
        DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.00");
        return decimalFormat.format(data);
    }

    /**
     * 保留两位小数
     * 0.94532->0.94
     * <p>
     * RoundingMode.FLOOR
     */
    public static String parseToTwoDigitFloor(final float data) {
        DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.00");
        // FLOOR rounds toward negative infinity, so -0.941 gives "-0.95" rather than "-0.94".
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        return decimalFormat.format(data);
    }

    /**
     * 保留两位小数
     * 0.94532->0.94
     * <p>
     * RoundingMode.FLOOR
     */
    public static String parseToTwoDigitFloor(final double data) {
        DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.00");
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        return decimalFormat.format(data);
    }

    public static String parseToOneDigitFloor(final double data) {
        // For example, 12345.67 gives "12,345.6".
        DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.0");
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        return decimalFormat.format(data);
    }

    public static String parseToNoDigitFloor(final int data) {
        // An int has no fraction, so FLOOR has no effect; for example, 1234567 gives "1,234,567".
        DecimalFormat decimalFormat = new DecimalFormat("###,###,##0");
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        return decimalFormat.format(data);
    }

    /**
     * 小数点后两位（如果是0.1取0.1，不取0.10）,超过部分去掉
     */
    public static float twoPositiveDigitFloor(final float number) {
        // Zero and negative inputs return 0.
        if (number <= 0) {
            return 0;
        }

        float result = number;
        int realNumber = (int) (number * 100);
        try {
            // For example, 0.94532 × 100 = 94.532, which floors to 94, then 94 / 100 gives 0.94f
            // as the nearest float.
            result = (int) Math.floor(number * 100);
        } catch (Throwable e) {
            result = realNumber;
        }
        return result / 100;
    }

}
