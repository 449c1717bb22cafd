/*
 * Process-wide wrapper over one private SharedPreferences file, plus launch bookkeeping built on
 * it. Typed getters return the caller's default for a null key, and setters ignore a null key
 * (putString also ignores a null value) and write asynchronously with apply. onAppLaunch records
 * the installed version code, then trackAppStart marks the first open and sends start statistics
 * through StatisticsManager.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalmezo.luckydog.rewards.base.stat.util.StatAppUtil;
import com.jalmezo.luckydog.rewards.base.util.AppUtils;

import app.stat.StatisticsManager;

public class AppPrefs {
    public static AppPrefs instance;

    public SharedPreferences prefs;
    public Context context;

    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }

        return instance;
    }

    public AppPrefs() {
        // AppUtils must already hold a context here, or getSharedPreferences is called on null.
        context = AppUtils.getAppContext();
        prefs = context.getSharedPreferences("sharedpreferences_file_name", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        if (key == null) {
            return;
        }
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        if (key == null) {
            return;
        }
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * The int default is widened to long before the lookup.
     */
    public long getLong(String key, int defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        if (key == null) {
            return;
        }
        prefs.edit().putLong(key, value).apply();
    }

    public void saveInstallCode(int versionCode) {
        // commit writes synchronously, unlike the apply used by the typed setters.
        prefs.edit().putInt("key_first_install_code", versionCode).commit();
    }

    public int getInstallCode() {
        // With nothing stored this falls back to the current version code, so isAppUpdated reports
        // false, and the zero check in onAppLaunch passes only if zero was stored or the version
        // code itself is zero.
        return prefs.getInt("key_first_install_code", AppUtils.getVersionCode(context));
    }

    public final void trackAppStart() {
        // Runs once per data store: it sets the flag, the first-open time and the current version
        // as install code, then tracks first_open_self.
        if (!getInstance().getBoolean("key_first_open", false)) {
            getInstance().putBoolean("key_first_open", true);
            getInstance().putLong("key_first_open_time", System.currentTimeMillis());
            getInstance().putInt("key_first_install_code", AppUtils.getVersionCode(context));
            // 统计首次打开
            StatisticsManager.trackWithRemarks("first_open_self",
                    null, null, null);
        }
        // 统计启动App
        StatisticsManager.trackWithRemarks("app_start",
                null, null, null);

        // app_start and install_days are tracked on every call; install_days sends the day count
        // as its remark string.
        StatisticsManager.trackWithRemarks("install_days",
                null, null, StatAppUtil.getInstallDays() + "");
    }

    public void onAppLaunch() {
        if(getInstallCode() == 0){
            saveInstallCode(AppUtils.getVersionCode(context));
        }

        trackAppStart();
    }

    public boolean isAppUpdated() {
        //当前apk的版本号
        if (getInstallCode() == 0) { // 首次安装
            return false;
        } else {
            // True once the stored install code differs from the running version, e.g. stored 5
            // and running 6.
            return getInstallCode() != AppUtils.getVersionCode(context);
        }
    }

    public long getUserId() {
        return prefs.getLong("key_user_id", 0L);
    }

    public String getUserToken() {
        return prefs.getString("key_user_token", "");
    }
}
