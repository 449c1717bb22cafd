/*
 * Decides whether to open the rating dialog. It checks stored preferences, the time since the last
 * show, the network and the app store, then either shows a RateDialog or reports a refusal. The
 * two methods differ only in how many earlier shows they allow. Every refusal calls
 * listener.finish(false) when a listener is given and returns false. On success the listener is
 * handed to the dialog and the method returns true. Neither method writes the preferences it
 * reads.
 */
package app.rate;

import android.content.Context;

import app.prefs.AppPrefs;
import ui.dialog.RateDialog;

import com.jalmezo.luckydog.rewards.LuckyPuppyApp;
import com.jalmezo.luckydog.rewards.base.listener.RateDialogListener;
import com.jalmezo.luckydog.rewards.base.util.AppUtils;
import com.jalmezo.luckydog.rewards.base.stat.util.PackageUtil;

public class RateDialogHelper {
    /**
     * Checks run in a fixed order and the first failing one ends the call, so later checks, such
     * as the network test, are skipped once an earlier one refuses.
     */
    public static boolean showRateDialogStrict(Context context, RateDialogListener listener) {
        if (!AppPrefs.getInstance().getBoolean("key_rate_should_show", true)) {
            if (listener != null) listener.finish(false);
            return false;
        }
        int rateShowTimes = AppPrefs.getInstance().getInt("key_rate_show_times", 0);
        // A stored count of 2 is already refused here, so this check lets at most two shows
        // through.
        if (rateShowTimes >= 2) {
            if (listener != null) listener.finish(false);
            return false;
        }
        long lastRateShowTime = AppPrefs.getInstance().getLong("key_rate_pre_show_time", 0);
        // One-hour cooldown. A show 30 minutes ago gives a gap of 1,800,000 ms, which is below
        // 3,600,000, so the call is refused. With no stored time, the default 0 makes the gap huge
        // and the check passes.
        if (System.currentTimeMillis() - lastRateShowTime < 3600 * 1000) {
            if (listener != null) listener.finish(false);
            return false;
        }

        if (!AppUtils.isNetworkOK()) {
            if (listener != null) listener.finish(false);
            return false;
        }

        if (!AppUtils.isMarketExist(LuckyPuppyApp.getAppContext())) {
            if (listener != null) listener.finish(false);
            return false;
        }

        new RateDialog(context, listener).show();

        return true;
    }

    public static boolean showRateDialogLenient(Context context, RateDialogListener listener) {
        if (!AppPrefs.getInstance().getBoolean("key_rate_should_show", true)) {
            if (listener != null) listener.finish(false);
            return false;
        }
        int rateShowTimes = AppPrefs.getInstance().getInt("key_rate_show_times", 0);
        // Unlike the strict variant, a count of exactly 2 still passes and only 3 or more is
        // refused, which allows a third show.
        if (rateShowTimes > 2) {
            if (listener != null) listener.finish(false);
            return false;
        }
        long lastRateShowTime = AppPrefs.getInstance().getLong("key_rate_pre_show_time", 0);
        if (System.currentTimeMillis() - lastRateShowTime < 3600 * 1000) {
            if (listener != null) listener.finish(false);
            return false;
        }

        if (!AppUtils.isNetworkOK()) {
            if (listener != null) listener.finish(false);
            return false;
        }

        if (!AppUtils.isMarketExist(LuckyPuppyApp.getAppContext())) {
            if (listener != null) listener.finish(false);
            return false;
        }

        new RateDialog(context, listener).show();

        return true;
    }
}
