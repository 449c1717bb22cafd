package app.attribution.tenjin

import android.text.TextUtils
import app.analytics.firebase.FirebaseTracker
import app.attribution.Attribution
import attribution.model.TenjinInstallDto
import app.prefs.AppPrefs
import app.stat.StatisticsManager
import com.unity3d.player.UnityPlayer

/**
 * Holds the Tenjin install attribution and reports it to the preferences,
 * Firebase and the Unity player.
 */
object TenjinTracker {
    var mediaSource = ""
    var campaignName = ""
    var campaignId = ""
    var advertisingId = ""

    var creativeId = ""
    var siteId = ""
    var adSetId = ""
    /**
     * Starts at "1" and nothing in this object changes it.
     */
    var agentCode = "1"
    var isFirstInstall = true

    /**
     * Null, empty or over-long values leave whatever was stored under the key before.
     */
    fun saveIfValid(key: String?, value: String?) {
        if (TextUtils.isEmpty(value)) return
        // Values longer than 100 characters are skipped.
        if (value!!.length > 100) return
        AppPrefs.getInstance().putString(key, value)
    }

    /**
     * Applies Tenjin install data. An organic install only marks the user as
     * organic and hands over to [Attribution]; otherwise the campaign fields
     * are taken from the data and reported.
     */
    fun handleInstallData(data: Map<String, String?>) {
        // A missing or empty ad_network leaves every field and preference unchanged.
        val network = data["ad_network"] ?: return
        if (TextUtils.isEmpty(network)) return
        // Matched ignoring case, so "Organic" also counts as organic.
        if ("organic".equals(network, ignoreCase = true)) {
            AppPrefs.getInstance().putBoolean("is_organic_user", true)
            Attribution.initKochava()
            Attribution.fetchAttribution()
            return
        }

        // The organic flag is never cleared here; a later paid network is only recorded as a
        // channel change.
        if (AppPrefs.getInstance().getBoolean("is_organic_user", false)) {
            StatisticsManager.trackWithRemark("tenjin_channel_change_from_organic", network)
        }

        mediaSource = network
        // Missing keys become empty strings; creativeId and adSetId keep their earlier values.
        campaignName = data["campaign_name"] ?: ""
        campaignId = data["campaign_id"] ?: ""
        siteId = data["site_id"] ?: ""
        advertisingId = data["advertising_id"] ?: ""

        reportCampaign()
        AttributionCollector.scheduleRetry()
    }

    /**
     * Applies the campaign returned by the server, unless it is empty or
     * organic.
     */
    fun handleServerCampaign(dto: TenjinInstallDto) {
        // bundleId carries the network name here, since it becomes mediaSource.
        if (TextUtils.isEmpty(dto.bundleId) || "organic".equals(dto.bundleId, ignoreCase = true)) {
            return
        }
        AppPrefs.getInstance().putBoolean("is_get_server_campaign", true)
        mediaSource = dto.bundleId ?: ""
        campaignName = dto.campaignName ?: ""
        campaignId = dto.remoteCampaignId ?: ""
        siteId = dto.siteId ?: ""
        advertisingId = dto.advertisingId ?: ""
        creativeId = dto.creativeName ?: ""
        StatisticsManager.getInstance().updateCountry(dto.country)
        reportCampaign()
    }

    fun isNonOrganic(data: Map<String, String?>): Boolean =
        !TextUtils.isEmpty(data["ad_network"]) && !"organic".equals(data["ad_network"], ignoreCase = true)

    /**
     * Maps the network to its channel name, then stores and reports the
     * campaign.
     */
    fun reportCampaign() {
        // Only these local copies are rewritten, so mediaSource and campaignName keep the raw
        // values. Under tiktok, "Promo A (v2)" becomes "Promo A".
        var channel = mediaSource
        var adCampaignName = campaignName
        when (channel) {
            "tiktok" -> {
                // Keep only the part before the first "(".
                val first = adCampaignName.indexOf('(')
                if (first != -1) adCampaignName = adCampaignName.substring(0, first).trim()
                channel = "ByteDance Global - Android"
            }
            "applifier" -> channel = "UnityAds - Android"
            "applovin" -> channel = "AppLovin - Android"
            "mintegral" -> {
                // Mintegral reports the campaign name as the ad set id.
                adSetId = campaignName
                channel = "MIntegral - Android"
            }
        }

        // These two keys are written even when empty, unlike the ones that go through saveIfValid.
        AppPrefs.getInstance().putString("shot_ms", channel)
        AppPrefs.getInstance().putString("shot_adc", adCampaignName)
        saveIfValid("shot_ad_campaign_id", campaignId)
        saveIfValid("shot_ad_creavive_id", creativeId)
        saveIfValid("shot_ad_site_id", siteId)
        saveIfValid("shot_ad_set_id", adSetId)
        AppPrefs.getInstance().putBoolean("shot_ad_is_first_install", isFirstInstall)
        AppPrefs.getInstance().putString("shot_gaid", advertisingId)

        // Firebase gets the mapped channel but the unshortened campaignName.
        FirebaseTracker.trackInstall(
            channel, campaignName, campaignId, creativeId, adSetId, siteId, agentCode,
            isFirstInstall,
        )

        // A failure to reach the Unity player is ignored.
        try {
            UnityPlayer.UnitySendMessage("MainThreadHandler", "isBonusShow", "0")
        } catch (_: Exception) {
        }
    }
}
