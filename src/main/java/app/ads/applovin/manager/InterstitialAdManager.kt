/*
 * Wraps one MAX interstitial unit. It starts loading as soon as it is built, reloads after every
 * close or display failure, and retries failed loads with growing delays. A single listener
 * updates the shared loading flag, retry count and stored close listener, while loadAd and showAd
 * set the entrance used in every tracking event. Callers use showAd, which either shows a ready ad
 * or starts a load and returns false.
 */
package app.ads.applovin.manager

import android.app.Activity
import android.os.Handler
import app.ads.applovin.AdConfig
import app.ads.applovin.AppLovinInitializer
import app.stat.StatisticsManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.jalmezo.luckydog.rewards.base.ad.common.adListener.AdCloseListener
import com.jalmezo.luckydog.rewards.base.util.LogUtil
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class InterstitialAdManager(activity: Activity, adUnitId: String) {
    private val interstitialAd: MaxInterstitialAd = MaxInterstitialAd(adUnitId, activity)

    /**
     * Guards against overlapping loads. It is set in loadAd and cleared only by onAdLoaded or
     * onAdLoadFailed.
     */
    private var loading = false
    /**
     * Counts consecutive load failures. It is a Double because it feeds 2.0.pow when the retry
     * delay is computed.
     */
    private var retryCount = 0.0
    /**
     * The caller of the last show. It is told once, then cleared, so later loads report to no one.
     */
    private var closeListener: AdCloseListener? = null
    /**
     * Entrance label sent with every tracking event. Each loadAd and showAd call overwrites it.
     */
    private var entrance: String

    init {
        entrance = AdConfig.interEntrance

        interstitialAd.setListener(object : MaxAdListener {
            // Network of the last loaded ad, reused by the show, close, click and error events. It
            // stays null until a load succeeds.
            private var networkName: String? = null

            override fun onAdLoaded(maxAd: MaxAd) {
                LogUtil.e("applovin_inter", "onAdLoaded:" + maxAd.networkName)
                networkName = AppLovinInitializer.normalizeNetworkName(maxAd.networkName)
                StatisticsManager.trackAdEvent("ad_loaded", entrance, networkName, AdConfig.screenMediaSource, maxAd.adUnitId)

                // 重置重试次数
                retryCount = 0.0
                loading = false
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                LogUtil.e("applovin_inter", "onAdDisplayed")
                StatisticsManager.trackAdEvent("ad_show", entrance, networkName, AdConfig.screenMediaSource, maxAd.adUnitId)
            }

            override fun onAdHidden(maxAd: MaxAd) {
                LogUtil.e("applovin_inter", "onInterstitialVideoAdClosed:")
                StatisticsManager.trackAdEvent("ad_close", entrance, networkName, AdConfig.screenMediaSource, maxAd.adUnitId)
                // Reports a normal close to the last showAd caller, then clears it and preloads
                // the next ad.
                closeListener?.adClose(true)
                closeListener = null
                loadAd()
            }

            override fun onAdClicked(maxAd: MaxAd) {
                LogUtil.e("applovin_inter", "onInterstitialVideoAdPlayClicked")
                StatisticsManager.trackAdEvent("ad_click", entrance, networkName, AdConfig.screenMediaSource, maxAd.adUnitId)
            }

            override fun onAdDisplayFailed(maxAd: MaxAd, errorCode: Int) {
                LogUtil.e("applovin_inter", "onAdDisplayFailed:errorCode:$errorCode \n $maxAd")
                StatisticsManager.trackAdEvent("ad_error", entrance, networkName, AdConfig.screenMediaSource, maxAd.adUnitId)
                closeListener?.adClose(false)
                closeListener = null
                loadAd()
            }

            override fun onAdLoadFailed(adUnitId: String, errorCode: Int) {
                LogUtil.e("applovin_inter", "onAdLoadFailed:errorCode:$errorCode")
                StatisticsManager.trackWithRemarks("ad_failed", entrance, null, AdConfig.screenMediaSource)
                closeListener?.adClose(false)
                closeListener = null

                // The delay is 2^retryCount seconds with the exponent capped at 6. The first
                // failure waits 2 s, the second 4 s, and the sixth and later failures 64 s.
                retryCount++
                loading = false
                // 指数退避重试，最长 64 秒
                val loadAdInterval = TimeUnit.SECONDS.toMillis(2.0.pow(min(6.0, retryCount))
                    .toLong())
                // Handler() binds to the calling thread's Looper. isRetry keeps loadAd from
                // resetting the failure count.
                Handler().postDelayed({ loadAd(isRetry = true) }, loadAdInterval)
            }
        })

        // Load the first interstitial ad
        this.loadAd()
    }

    val isReady: Boolean
        get() {
            return interstitialAd.isReady
        }

    fun loadAd(entrance: String = this.entrance, isRetry: Boolean = false) {
        // A call made while a load is in flight is dropped, not queued, and its entrance is not
        // stored.
        if (loading) {
            LogUtil.e("applovin_inter", "adLoading no request")
            return
        }
        // A fresh request restarts the backoff, so its first failure waits 2 seconds again.
        if (!isRetry) {
            retryCount = 0.0
        }
        loading = true

        LogUtil.e("applovin_inter", "loadAd")
        this.entrance = entrance
        StatisticsManager.trackWithRemarks("ad_request", entrance, null, AdConfig.screenMediaSource)
        interstitialAd.loadAd()
    }

    fun showAd(entrance: String, closeListener: AdCloseListener?): Boolean {
        // Entrance and listener are stored even when no ad is ready, so the next load failure
        // reports to this listener.
        this.entrance = entrance
        this.closeListener = closeListener
        // If no ad is ready, a load tagged with this entrance starts. The ad is not shown
        // automatically when it arrives.
        if (this.isReady) {
            interstitialAd.showAd(entrance)
            return true
        } else {
            loadAd(entrance)
            return false
        }
    }
}
