/*
 * Publishes install attribution to Firebase Analytics as user properties. trackInstall logs all
 * eight values in one debug line, then sends each one through setUserProperty. setUserProperty
 * logs the pair and forwards it to a single FirebaseAnalytics instance, which is created when the
 * object is first used.
 */
package app.analytics.firebase

import com.google.firebase.analytics.FirebaseAnalytics
import com.jalmezo.luckydog.rewards.LuckyPuppyApp
import com.jalmezo.luckydog.rewards.base.util.LogUtil

object FirebaseTracker {
    /**
     * This is fetched once, on first access to the object, so the application context must be
     * available by then.
     */
    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(LuckyPuppyApp.getAppContext())

    fun trackInstall(
        mediaSource: String,
        adCampaign: String,
        adCampaignId: String,
        adCreative: String,
        adSet: String,
        adSite: String,
        agentCode: String,
        isFirstInstall: Boolean
    ) {
        LogUtil.d(
            "firebase",
            "media_source:$mediaSource; ad_campaign:$adCampaign; ad_campaign_id:$adCampaignId" +
                "; ad_creative:$adCreative; ad_set:$adSet; ad_site_id:$adSite" +
                "; agent_code:$agentCode; is_first_install:$isFirstInstall;"
        )
        setUserProperty("media_source", mediaSource)
        setUserProperty("ad_campaign", adCampaign)
        setUserProperty("ad_campaign_id", adCampaignId)
        setUserProperty("ad_creative", adCreative)
        setUserProperty("ad_set", adSet)
        setUserProperty("ad_site_id", adSite)
        setUserProperty("agent_code", agentCode)
        // User properties take strings, so the flag is stored as "true" or "false".
        setUserProperty("is_first_install", isFirstInstall.toString())
    }

    /**
     * A null value is passed straight to Firebase, which clears that user property.
     */
    fun setUserProperty(key: String, value: String?) {
        LogUtil.d("firebase", "key:$key, value:$value")
        analytics.setUserProperty(key, value)
    }
}
