package com.jalmezo.luckydog.rewards.base.stat.util;

import android.content.Context;

import com.jalmezo.luckydog.rewards.base.util.AppUtils;

public class PackageUtil {
    /**
     * True in the app's main process, whose name is the package name.
     */
    public static boolean checkAndInitProcessInfo(Context context) {
        return context.getPackageName().equals(AppUtils.getCurrProcessName(context));
    }

    /**
     * Opens marketUrl in the store when the store is installed, else webUrl in a browser; true
     * when one opened.
     */
    public static boolean goToMarketOrBrowser(Context context, String marketUrl, String webUrl) {
        if (AppUtils.isMarketExist(context)) {
            return AppUtils.gotoMarket(context, marketUrl);
        }
        return AppUtils.gotoBrowser(context, webUrl);
    }
}
