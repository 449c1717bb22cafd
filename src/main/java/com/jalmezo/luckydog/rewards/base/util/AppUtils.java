package com.jalmezo.luckydog.rewards.base.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.jalmezo.luckydog.rewards.LuckyPuppyApp;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AppUtils {

    /**
     * Epoch millis of the last accepted click; 0 at first, so the first call is always accepted.
     */
    private static long sLastClickTime;



    /**
     * Reads the android_id secure setting through the context's content resolver; a null context
     * returns null.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context paramContext) {
        try {
            if (paramContext != null) {
                return Settings.Secure.getString(paramContext.getContentResolver(), "android_id");
            }
            return null;
        } finally {
        }
    }

    public static Application getApp() {
        return LuckyPuppyApp.getInstance();
    }

    public static Context getAppContext() {
        return LuckyPuppyApp.getAppContext();
    }

    /**
     * Prints the stack trace and returns null when the package is not installed.
     */
    public static Drawable getAppIconByPkgName(Context paramContext, String packageName) {
        PackageManager localPackageManager = paramContext.getPackageManager();
        Drawable localDrawable = null;
        try {
            localDrawable = localPackageManager.getApplicationIcon(packageName);
            return localDrawable;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }
        return localDrawable;
    }

    /**
     * Returns null when the package is not found.
     */
    public static String getAppNameByPkgName(Context paramContext, String packageName) {
        PackageManager localPackageManager = paramContext.getPackageManager();
        String appName = null;
        try {
            ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            CharSequence localCharSequence = localPackageManager.getApplicationLabel(localApplicationInfo);
            appName = localCharSequence.toString();
            return appName;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }
        return appName;
    }

    /**
     * Uses the application context and returns null without logging when the package is missing.
     */
    public static String getApplicationName(Context paramContext, String packageName) {
        PackageManager localPackageManager = null;
        ApplicationInfo localApplicationInfo = null;
        try {
            localPackageManager = paramContext.getApplicationContext().getPackageManager();
            localApplicationInfo = localPackageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            return null;
        }
        return (String) localPackageManager.getApplicationLabel(localApplicationInfo);
    }

    /**
     * Scans the running processes for the entry whose pid matches this process. It returns "" when
     * the list is null, no entry matches, or any exception is thrown.
     */
    public static String getCurrProcessName(Context paramContext) {
        try {
            int pid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> localList = ((ActivityManager) paramContext.getSystemService("activity"))
                    .getRunningAppProcesses();
            if (localList != null) {
                for (ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo : localList) {
                    if (localRunningAppProcessInfo.pid == pid) {
                        return localRunningAppProcessInfo.processName;
                    }
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return "";
    }

    /**
     * Collects package names of all installed packages in PackageManager order, with no extra info
     * flags.
     */
    public static List<String> getInstalledApp(Context paramContext) {
        ArrayList<String> localArrayList = new ArrayList<>();
        PackageManager localPackageManager = paramContext.getApplicationContext().getPackageManager();
        List<PackageInfo> localList = localPackageManager.getInstalledPackages(0);
        int i = localList.size();
        for (int j = 0; j < i; j++)
            localArrayList.add(localList.get(j).packageName);
        return localArrayList;
    }

    /**
     * Counts installed applications whose flags lack FLAG_SYSTEM, using
     * isSystemApp(ApplicationInfo).
     */
    public static int getInstalledAppSize(Context paramContext) {
        int count = 0;
        Iterator localIterator = paramContext.getApplicationContext().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA).iterator();
        while (localIterator.hasNext())
            if (!isSystemApp((ApplicationInfo) localIterator.next()))
                count++;
        return count;
    }

    /**
     * Formats as language-country; for example, an en_US locale gives "en-US", and a locale
     * without a country gives "en-". "zh-CN" is returned only if reading the default locale
     * throws.
     */
    public static String getLanguage() {
        String language = "zh-CN";
        try {
            Locale localLocale = Locale.getDefault();
            return String.format("%s-%s", localLocale.getLanguage(), localLocale.getCountry());
        } catch (Throwable localT) {
        }
        return language;
    }


    /**
     * Lists every HOME activity package and prints each one to standard output.
     */
    public static List<String> getLauncherApp(Context paramContext) {
        ArrayList localArrayList = new ArrayList();
        PackageManager localPackageManager = paramContext.getPackageManager();
        // One entry is added per matching activity, so a package with several HOME activities
        // appears more than once.
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.HOME");
        List localList = localPackageManager.queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY);
        Iterator localIterator = localList.iterator();
        while (true) {
            if (!localIterator.hasNext())
                return localArrayList;
            ResolveInfo localResolveInfo = (ResolveInfo) localIterator.next();
            localArrayList.add(localResolveInfo.activityInfo.packageName);
            System.out.println("属于桌面的应用:" + localResolveInfo.activityInfo.packageName);
        }
    }

    /**
     * ZONE_OFFSET is in milliseconds, and three divisions turn it into whole hours. For example,
     * +8 h = 28,800,000 ms, then /60 = 480,000, /60 = 8,000, /1000 = 8.
     */
    public static int getTimeZone() {
        Locale localLocale = Locale.getDefault();
        int i = Calendar.getInstance(localLocale).get(Calendar.ZONE_OFFSET) / 60;
        return i / 60 / 1000;
    }

    /**
     * Fixed value, independent of the installed versionCode that getVersionCode(Context) reads.
     */
    public static String getVersionCode() {
        return String.valueOf(22);
    }

    public static int getVersionCodeInt() {
        return 22;
    }

    /**
     * Reads this app's own versionCode, or 0 if the package lookup fails.
     */
    public static int getVersionCode(Context paramContext) {
        try {
            PackageManager localPackageManager = paramContext.getPackageManager();
            return localPackageManager.getPackageInfo(paramContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {

        }
        return 0;
    }

    /**
     * Returns 0 for a null name or a missing package, and logs the lookup failure at info level.
     */
    public static int getVersionCodeByPkgName(Context paramContext, String packageName) {
        int versionCode = 0;
        if (packageName != null) {
            PackageManager localPackageManager = paramContext.getPackageManager();
            try {
                PackageInfo localPackageInfo = localPackageManager.getPackageInfo(packageName, 0);
                versionCode = localPackageInfo.versionCode;
                return versionCode;
            } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
                LogUtil.i("AppUtils", "getVersionCodeByPkgName=" + packageName + " has " + localNameNotFoundException.getMessage());
            }

        }
        return versionCode;
    }

    /**
     * Fixed string, not read from the installed package.
     */
    public static String getVersionName() {
        return "1.2.1";
    }

    /**
     * Returns "0.0" when the name is null or the package is not installed.
     */
    public static String getVersionNameByPkgName(Context paramContext, String packageName) {
        if (packageName != null) {
            PackageManager localPackageManager = paramContext.getPackageManager();
            try {
                PackageInfo localPackageInfo = localPackageManager.getPackageInfo(packageName, 0);
                return localPackageInfo.versionName;
            } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            }
        }
        return "0.0";
    }

    /**
     * May return null; the callers in UnityTool check for that and report failure to their
     * listeners.
     */
    public static Activity getWeakActivity(boolean isUnity) {//是不是unity调用过来的方法
        Activity activity;
        if (isUnity) {
            //使用接管unity的activity
            activity = LuckyPuppyApp.getUnityActivity();
        } else {
            activity = LuckyPuppyApp.getCurrentActivity();
        }
        return activity;

    }

    /**
     * Builds the web store listing for this package and passes it through the String overload,
     * which ends up using it as both the store and the browser URL.
     */
    public static void goToGooglePlay() {
        Context localContext = getAppContext();
        goToGooglePlay(localContext, "https://play.google.com/store/apps/details?id=" + localContext.getPackageName());
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when starting from a non-activity context. Returns false
     * for a null string or if the start throws.
     */
    public static boolean gotoBrowser(Context paramContext, String url) {
        boolean done = false;
        if (url == null)
            return false;
        Uri localUri = Uri.parse(url);
        if (localUri != null) {
            Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(paramContext, localIntent);
                done = true;
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return done;
    }

    /**
     * Everything from index 46 of url on becomes the market id, so url must be at least 46
     * characters long or substring throws StringIndexOutOfBoundsException. Without the Play Store
     * app, the full url goes to the browser.
     */
    public static void gotoDownload(Context paramContext, String url) {
        if (isMarketExist(paramContext)) {
            gotoMarket(paramContext, "market://details?id=" + url.substring(46));
            return;
        }
        gotoBrowser(paramContext, url);
    }

    /**
     * Activity contexts get FLAG_ACTIVITY_NO_HISTORY, other contexts NEW_TASK. Returns false if
     * starting throws.
     */
    public static boolean gotoMarket(Context paramContext, String url) {
        Uri localUri = Uri.parse(url);
        Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
        localIntent.setPackage("com.android.vending");
        if ((paramContext instanceof Activity))
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        else
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean done;
        try {
            startActivity(paramContext, localIntent);
            done = true;
        } catch (Exception localException) {
            localException.printStackTrace();
            done = false;
        }
        return done;
    }

    /**
     * Compares the top activity class of the first running task with paramClass's name. Without an
     * ActivityManager, the empty name never matches, so the result is false.
     */
    public static boolean isActivityTop(Class paramClass, Context paramContext) {
        ActivityManager localActivityManager = (ActivityManager) paramContext.getSystemService(Context.ACTIVITY_SERVICE);
        String topClassName = localActivityManager != null
                ? localActivityManager.getRunningTasks(1).get(0).topActivity.getClassName()
                : "";
        return topClassName.equals(paramClass.getName());
    }

    /**
     * 检查应用是否存在
     */
    public static boolean isAppExist(Context paramContext, String packageName) {
        // Null arguments give false. Any exception from the lookup, including package not found,
        // also gives false.
        boolean done = false;
        if ((paramContext != null) && (packageName != null))
            try {
                paramContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SHARED_LIBRARY_FILES);
                done = true;
            } catch (Exception localException) {
            }
        return done;
    }

    /**
     * 判断是否被停止
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static boolean isAppStop(Context paramContext, String packageName) {
        // Any lookup failure, including a missing package, is reported as stopped (true).
        boolean done = false;
        try {
            ApplicationInfo localApplicationInfo = paramContext.getPackageManager().getApplicationInfo(packageName, 0);
            done = isAppStop(localApplicationInfo);
        } catch (Exception localException) {
            localException.printStackTrace();
            done = true;
        }
        return done;
    }

    /**
     * Rejects calls 1–499 ms after the last accepted one without moving the timestamp. For
     * example, calls at 0, 300 and 600 ms accept, reject, then accept, because 600 − 0 ≥ 500. A
     * zero or negative gap is accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - sLastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }

    /**
     * 判断应用是否是输入法
     */
    public static boolean isInputMethodApp(Context context, String packageName) {
        // True when any service the package declares requires the BIND_INPUT_METHOD permission. A
        // missing package or a package without services gives false.
        PackageManager pManager = context.getPackageManager();
        boolean done = false;
        PackageInfo pInfo;
        try {
            pInfo = pManager.getPackageInfo(packageName, PackageManager.GET_SERVICES);
            ServiceInfo[] sInfo = pInfo.services;
            if (sInfo != null) {
                int N = sInfo.length;
                ServiceInfo one;
                String permission;
                for (int i = 0; i < N; i++) {
                    one = sInfo[i];
                    permission = one.permission;
                    if (permission != null && permission.equals("android.permission.BIND_INPUT_METHOD")) {
                        done = true;
                        break;
                    }
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return done;
    }

    /** 检测是否已经安装了Google的应用市场 */
    public static boolean isMarketExist(Context paramContext) {
        return isAppExist(paramContext, "com.android.vending");
    }

    /**
     * True only when an active network exists and reports connected; only NoSuchFieldError is
     * caught here.
     */
    public static boolean isNetworkOK() {
        boolean done = false;
        try {
            ConnectivityManager localConnectivityManager = (ConnectivityManager) getAppContext().getSystemService( Context.CONNECTIVITY_SERVICE);
            if (localConnectivityManager != null) {
                NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
                if (localNetworkInfo != null) {
                    done = localNetworkInfo.isConnected();
                }
            }
        } catch (NoSuchFieldError localNoSuchFieldError) {
            localNoSuchFieldError.printStackTrace();
        }
        return done;
    }

    /**
     * Exact, case-sensitive match of Build.BOARD against the given names; a null board gives
     * false.
     */
    private static boolean isPhone(String[] boardNames) {
        String board = Build.BOARD;
        if (board == null)
            return false;
        int i = 0;
        int j = boardNames.length;
        while (i < j) {
            if (board.equals(boardNames[i]))
                return true;
            i++;
        }
        return false;
    }

    /**
     * 判断是否是系统应用
     *
     * @param context   Context
     * @param pkgName   apk包名
     */
    public static boolean isSystemApp(Context context, String pkgName) {
        // Any lookup failure, including a missing package, is treated as a system app (true).
        boolean done = false;
        try {
            ApplicationInfo aInfo = context.getPackageManager().getApplicationInfo(pkgName, 0);
            done = isSystemApp(aInfo);
        } catch (Exception localException) {
            localException.printStackTrace();
            done = true;
        }
        return done;
    }

    /**
     * 模拟安卓原生点击
     */
    public static void setSimulateClick(View v, float x, float y) {
        // Down and up share one timestamp, with the up event 1 px lower. Both are dispatched
        // synchronously to v and then recycled, so they must not be kept after this call.
        long downTime = SystemClock.uptimeMillis();
        final MotionEvent evDown = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
        final MotionEvent evUp = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP, x, y + 1, 0);
        v.dispatchTouchEvent(evDown);
        v.dispatchTouchEvent(evUp);
        evDown.recycle();
        evUp.recycle();

    }

    public static void goToGooglePlay(Context paramContext, String url) {
        if (url.contains("market://")) {
            url = url.replace("market://", "https://play.google.com/store/apps/");
        }
        goToGooglePlay(paramContext, url, url);
    }

    /**
     * 判断是否被停止
     *
     * @param appInfo ApplicationInfo
     */
    public static boolean isAppStop(ApplicationInfo appInfo) {
        return (appInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0;
    }

    /**
     * 判断是否是系统应用
     *
     * @param appInfo ApplicationInfo
     */
    public static boolean isSystemApp(ApplicationInfo appInfo) {
        return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private static void goToGooglePlay(Context paramContext, String marketUrl, String webUrl) {
        // The Play Store route is used only when the store app is installed and marketUrl is
        // non-empty. A launch failure there returns without falling back to the browser.
        if (isMarketExist(paramContext) && (!TextUtils.isEmpty(marketUrl))) {
            Uri localUri = Uri.parse(marketUrl);
            Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
            try {
                localIntent.setPackage("com.android.vending");
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(paramContext, localIntent);
                return;
            } catch (Exception localException) {
                localException.printStackTrace();
                return;
            }
        }
        if (!TextUtils.isEmpty(webUrl)) {
            gotoBrowser(paramContext, webUrl);
            return;
        }
    }

    /** 开启activity 的工具类 */
    public static void startActivity(Context context, Intent intent) {
        // A null intent does nothing. Exceptions from context.startActivity reach the caller,
        // which is why gotoBrowser, gotoMarket and the store helper wrap this call in try/catch.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
