/*
 * Sets up the AppLovin SDK for MAX mediation and, once the SDK reports it is initialized, hands
 * the activity to UnityTool.initAdUnit. It also maps mediated network names to the short lowercase
 * labels that the ad managers send with their tracking events.
 */
package app.ads.applovin

import android.app.Activity
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.jalmezo.luckydog.rewards.base.unity.UnityTool
import com.jalmezo.luckydog.rewards.base.util.LogUtil
import java.util.Locale

object AppLovinInitializer {

    /**
     * 标准化平台名称
     */
    fun normalizeNetworkName(originalNetworkName: String): String {
        // Lowercased independently of the device locale. Names other than the two special cases are
        // only lowercased, e.g. "AdMob" becomes "admob".
        var normalizedName = originalNetworkName.lowercase(Locale.ROOT)

        // 处理特殊情况
        when (originalNetworkName) {
            "Unity Ads" -> normalizedName = "unity"
            "MINTEGRAL_BIDDING" -> normalizedName = "mintegral"
        }

        // The special cases match the exact original spelling: "Unity Ads" gives "unity" and
        // "MINTEGRAL_BIDDING" gives "mintegral".
        return normalizedName
    }

    fun initialize(activity: Activity) {
        // The mediation provider is set before initializeSdk is called.
        AppLovinSdk.getInstance(activity).mediationProvider = "max"
        AppLovinSdk.getInstance(activity).initializeSdk(AppLovinInitListener(activity))
        // Verbose logging is switched off after initialization has been requested.
        AppLovinSdk.getInstance(activity).settings.setVerboseLogging(false)
    }

    private class AppLovinInitListener(private val activity: Activity) :
        AppLovinSdk.SdkInitializationListener {
        /**
         * Ad unit setup waits for this callback, so it runs only after SDK initialization
         * completes.
         */
        override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
            LogUtil.e("applovin", "init success")
            UnityTool.initAdUnit(activity)
        }
    }
}
