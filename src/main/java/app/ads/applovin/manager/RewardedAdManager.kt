/*
 * Wraps one MAX rewarded unit. It loads at construction, reloads after each close or display
 * failure, and retries failed loads with delays doubling from 2 to 64 seconds. The listener also
 * tracks reward state: rewardCount is reset on each load, set by onUserRewarded, and passed to the
 * close listener. loadAd and showAd share the loading flag, retry count, entrance and stored close
 * listener with the listener callbacks, and showAd returns false after starting a load when
 * nothing is ready.
 */
package app.ads.applovin.manager

import android.app.Activity
import android.os.Handler
import app.ads.applovin.AdConfig
import app.ads.applovin.AppLovinInitializer
import app.stat.StatisticsManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.jalmezo.luckydog.rewards.base.ad.common.adListener.RewardAdCloseListener
import com.jalmezo.luckydog.rewards.base.util.LogUtil
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class RewardedAdManager(activity: Activity, adUnitId: String) {
    private val rewardedAd: MaxRewardedAd = MaxRewardedAd.getInstance(adUnitId, activity)

    private var loading = false
    private var retryCount = 0.0
    /**
     * The caller of the last show. It is told once, then cleared, so later loads report to no one.
     */
    private var closeListener: RewardAdCloseListener? = null
    private var entrance: String

    init {
        entrance = AdConfig.rewardEntrance

        rewardedAd.setListener(object : MaxRewardedAdListener {
            // Reward amount handed to the close listener. It is reset to 0 on each successful
            // load.
            var rewardCount = 0
            // Set when the video completes. It is used as a fallback when the reported reward
            // amount is zero or less.
            var rewarded = false
            private var networkName: String? = null

            override fun onAdLoaded(maxAd: MaxAd) {
                LogUtil.e("applovin_reward", "onRewardedVideoAdLoaded:" + maxAd.networkName)
                networkName = AppLovinInitializer.normalizeNetworkName(maxAd.networkName)
                StatisticsManager.trackAdEvent("ad_loaded", entrance, networkName, AdConfig.rewardMediaSource, maxAd.adUnitId)

                // 重置重试次数及奖励状态
                retryCount = 0.0
                rewardCount = 0
                rewarded = false
                loading = false
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                LogUtil.e("applovin_reward", "onAdDisplayed:$networkName")
                StatisticsManager.trackAdEvent("ad_show", entrance, networkName, AdConfig.rewardMediaSource, maxAd.adUnitId)
            }

            override fun onAdHidden(maxAd: MaxAd) {
                LogUtil.e("applovin_reward", "onRewardedVideoAdClosed:rewardCount:$rewardCount")
                StatisticsManager.trackAdEvent("ad_close", entrance, networkName, AdConfig.rewardMediaSource, maxAd.adUnitId)
                // Passes the count set by onUserRewarded, or 0 if no reward arrived since the last
                // load.
                closeListener?.adClose(true, rewardCount)
                closeListener = null
                loadAd()
            }

            override fun onAdClicked(maxAd: MaxAd) {
                LogUtil.e("applovin_reward", "onAdClicked")
                StatisticsManager.trackAdEvent("ad_click", entrance, networkName, AdConfig.rewardMediaSource, maxAd.adUnitId)
            }

            override fun onAdDisplayFailed(maxAd: MaxAd, errorCode: Int) {
                LogUtil.e("applovin_reward", "onAdDisplayFailed:errorCode:$errorCode \n $maxAd")
                StatisticsManager.trackAdEvent("ad_error", entrance, networkName, AdConfig.rewardMediaSource, maxAd.adUnitId)
                // A display failure always reports no reward, whatever the counters hold.
                closeListener?.adClose(false, 0)
                closeListener = null
                loadAd()
            }

            override fun onAdLoadFailed(adUnitId: String, errorCode: Int) {
                LogUtil.e("applovin_reward", "onAdLoadFailed:errorCode:$errorCode")
                StatisticsManager.trackWithRemarks("ad_failed", entrance, null, AdConfig.rewardMediaSource)
                closeListener?.adClose(false, 0)
                closeListener = null

                // The backoff matches the interstitial: the delay is 2^min(6, retryCount) seconds,
                // so 2 s, 4 s, and so on up to 64 s.
                retryCount++
                loading = false
                // 指数退避重试，最长 64 秒
                val loadAdInterval = TimeUnit.SECONDS.toMillis(2.0.pow(min(6.0, retryCount))
                    .toLong())
                // Handler() binds to the calling thread's Looper. isRetry keeps the count growing
                // across retries.
                Handler().postDelayed({ loadAd(isRetry = true) }, loadAdInterval)
            }

            override fun onRewardedVideoStarted(maxAd: MaxAd) {
                LogUtil.e("applovin_reward", "onRewardedVideoStarted:")
                // Cleared on start so that only a completion of this play can set it.
                rewarded = false
            }

            override fun onRewardedVideoCompleted(maxAd: MaxAd) {
                LogUtil.e("applovin_reward", "onRewardedVideoCompleted:")
                rewarded = true
            }

            override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
                LogUtil.e("applovin_reward", "onUserRewarded: amount:" + maxReward.amount)
                // Worked cases: an amount of 5 gives 5; an amount of 0 after a completed video
                // gives 1 and clears the flag; an amount of 0 without completion gives 0.
                if (maxReward.amount > 0) {
                    rewardCount = maxReward.amount
                } else {
                    if (rewarded) {
                        rewardCount = 1
                        rewarded = false
                    } else {
                        rewardCount = 0
                    }
                }
            }
        })

        // Load the first rewarded ad
        this.loadAd()
    }

    val isReady: Boolean
        get() {
            return rewardedAd.isReady
        }

    fun loadAd(entrance: String = this.entrance, isRetry: Boolean = false) {
        // A call made during an in-flight load returns at once and does not update the entrance.
        if (loading) {
            LogUtil.e("applovin_reward", "adLoading no request")
            return
        }
        // A non-retry request starts the backoff over from 2 seconds.
        if (!isRetry) {
            retryCount = 0.0
        }
        loading = true

        LogUtil.e("applovin_reward", "loadAd")
        this.entrance = entrance
        StatisticsManager.trackWithRemarks("ad_request", entrance, null, AdConfig.rewardMediaSource)
        rewardedAd.loadAd()
    }

    fun showAd(activity: Activity, entrance: String, closeListener: RewardAdCloseListener?): Boolean {
        this.entrance = entrance
        this.closeListener = closeListener
        if (this.isReady) {
            // Points the SDK at the activity passed in here before showing. It may differ from the
            // activity used at construction.
            MaxRewardedAd.updateActivity(activity)
            rewardedAd.showAd(entrance)
            return true
        } else {
            // The ad that loads here is not shown by itself. The caller must call showAd again.
            loadAd(entrance)
            return false
        }
    }
}
