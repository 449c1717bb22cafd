package com.jalmezo.luckydog.rewards.base.util;

import android.widget.Toast;

public class ToastUtils {
    /**
     * A short toast at the bottom of the screen, where Android puts toasts by default.
     */
    public static void showBottomShortToast(int resId) {
        Toast.makeText(AppUtils.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
