/*
 * Turns an attribution JSON object into campaign fields, saves them in AppPrefs and passes them to
 * FirebaseTracker and the Unity side. onInstallReceived reads the network name and picks one
 * parser by exact match. It then resolves the agent code and writes every result under "shot_"
 * keys. All parsers write into the same public static fields, so any field the chosen parser does
 * not set keeps its value from an earlier call. Attribution calls onInstallReceived, and its
 * polling stops once a non-empty "shot_adc" has been saved here.
 */
package app.attribution;

import android.text.TextUtils;

import app.analytics.firebase.FirebaseTracker;
import app.prefs.AppPrefs;
import app.stat.StatisticsManager;

import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析kochava得到的归因数据，得到campaignName、
 * campaignID、creativeID、siteID、adSetID和agentCode，
 * 保存并上报
 */
public class AdCampaignTracker {

    /**
     * Starts as the top-level "campaign" value; a network-specific parser may replace it.
     */
    public static String campaignName = "";//广告campaign的名字
    public static String campaignId = "";
    public static String creativeId = "";
    public static String siteId = "";
    public static String adSetId = "";
    /**
     * Stays "1" unless resolveAgentCode matches a tracker name, and, being static, keeps its value
     * across calls.
     */
    public static String agentCode = "1";//默认是1，mv是mv, mbs是mbs
    /**
     * Starts true, but parsers set it with optBoolean, which gives false when the key is missing.
     */
    public static Boolean isFirstInstall = true;//是否是首次安装

    /**
     * 利用kochava接入的第三方广告平台
     * AppLovin、MIntegral、Facebook、IRONSOURCE、UnityAds、TikTok、Google Adwords、Snapchat
     */
    public static void onInstallReceived(JSONObject json) {
        String mediaSource = json.optString("network");
        String country = json.optString("country");
        // With no network nothing is parsed or saved, so shot_adc stays empty and polling in
        // Attribution keeps going.
        if (TextUtils.isEmpty(mediaSource)) {
            return;
        }

        // Maps the alternative spelling to the name checked below, so both spellings reach
        // parseTikTok.
        if (mediaSource.equalsIgnoreCase("TikTok For Business - Android")) {
            mediaSource = "ByteDance Global - Android";
        }
        // Set before the branch, so an unmatched network, or a parser that does not set a name,
        // keeps this value.
        campaignName = json.optString("campaign");

        // Comparisons are exact and case-sensitive; an unmatched network runs no parser but still
        // saves whatever the static fields hold.
        if (mediaSource.equals("AppLovin - Android")) {
            parseAppLovin(json);
        } else if (mediaSource.equals("ByteDance Global - Android") || mediaSource.equals("TikTok For Business - Android")) {
            parseTikTok(json);
        } else if (mediaSource.equals("Facebook")) {
            parseFacebook(json);
        } else if (mediaSource.equals("Google Adwords")) {
            parseGoogleAdwords(json);
        } else if (mediaSource.equals("Snapchat")) {
            parseSnapchat(json);
        } else if (mediaSource.equals("UnityAds - Android")) {
            parseUnityAds(json);
        } else if (mediaSource.equals("MIntegral - Android")) {
            parseMintegral(json);
        } else if (mediaSource.equals("IRONSOURCE - Android")) {
            parseIronSource(json);
        }

        resolveAgentCode(json);

        // The network and campaign name are written even when empty, while the four ids go through
        // reportValue and may be skipped.
        AppPrefs.getInstance().putString("shot_ms", mediaSource);//广告平台
        AppPrefs.getInstance().putString("shot_adc", campaignName);//campaign
        reportValue("shot_ad_campaign_id", campaignId);//campaign_id
        reportValue("shot_ad_creavive_id", creativeId);//creative_id
        reportValue("shot_ad_site_id", siteId);//site_id
        reportValue("shot_ad_set_id", adSetId);//adset id
        AppPrefs.getInstance().putBoolean("shot_ad_is_first_install", isFirstInstall);//是否首次安装

        //国家
        StatisticsManager.getInstance().updateCountry(country);

        FirebaseTracker.INSTANCE.trackInstall(mediaSource, campaignName, campaignId, creativeId, adSetId, siteId, agentCode, isFirstInstall);

        // Runs last and ignores any exception, so everything above is already saved even if the
        // Unity message cannot be sent.
        try {
            UnityPlayer.UnitySendMessage("MainThreadHandler", "isBonusShow", "0");
        } catch (Exception e) {
        }
    }

    /**
     * Writes only values of 1 to 100 characters; an empty or longer value is dropped, and any
     * value already saved under the key stays.
     */
    public static void reportValue(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (value.length() > 100) {
                return;
            }
            AppPrefs.getInstance().putString(key, value);
        }
    }

    public static void parseGoogleAdwords(JSONObject json) {
        try {
            // optLong gives 0 when the key is absent or not a number, so campaignId then becomes
            // "0" rather than empty.
            campaignId = "" + json.optLong("campaignid");
            isFirstInstall = json.optBoolean("is_first_install");
        } catch (Exception e) {
        }

        String creativeIdStr = "";
        String original_request = "";
        try {
            // creative_id holds a JSON string; if it is missing or not valid JSON the constructor
            // throws, and siteId below is then left unchanged too.
            creativeIdStr = json.optString("creative_id");
            JSONObject creativeIdJson = new JSONObject(creativeIdStr);
            creativeId = creativeIdJson.optString("creative_id");
            siteId = json.optString("site_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // original_request is a JSON object whose first "ad_events" entry gives a campaign
            // name that replaces the one taken from "campaign".
            original_request = json.optString("original_request");
            JSONObject original_requestJson = new JSONObject(original_request);
            JSONArray ad_events = original_requestJson.optJSONArray("ad_events");
            if (ad_events != null && ad_events.length() > 0) {
                JSONObject ad_events_first = (JSONObject) ad_events.get(0);
                if (ad_events_first == null) {
                    return;
                }
                campaignName = ad_events_first.optString("campaign_name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void parseAppLovin(JSONObject json) {
        try {
            // All five values come straight from top-level keys; a missing key yields an empty
            // string, or false for isFirstInstall.
            campaignName = json.optString("campaign_name");
            campaignId = json.optString("campaignid");
            creativeId = json.optString("creative_id");
            siteId = json.optString("site_id");
            isFirstInstall = json.optBoolean("is_first_install");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void parseFacebook(JSONObject json) {
        campaignName = json.optString("campaign_name");
        try {
            campaignId = json.optString("campaign_id");
            creativeId = json.optString("creative_id");
            siteId = json.optString("site_id");
            isFirstInstall = json.optBoolean("is_first_install");
        } catch (Exception e) {
        }
    }

    public static void parseIronSource(JSONObject json) {
        // For this network the campaign name is read from the "creative" key.
        campaignName = json.optString("creative");
        try {
            campaignId = json.optString("campaign_id");
            creativeId = json.optString("creative_id");
            siteId = json.optString("site_id");
            isFirstInstall = json.optBoolean("is_first_install");
        } catch (Exception e) {
        }
    }

    public static void parseMintegral(JSONObject json) {
        try {
            // No campaign id is set here, so campaignId keeps its previous value; the ad set id
            // comes from "campuuid".
            creativeId = json.optString("creative_id");
            siteId = json.optString("site_id");
            adSetId = json.optString("campuuid");
            isFirstInstall = json.optBoolean("is_first_install");
        } catch (Exception e) {
        }
    }

    public static void parseSnapchat(JSONObject json) {
        // Here original_request is a JSON array whose first element supplies the campaign name and
        // id; if it is not a valid array, those two fields are left unchanged.
        String original_request = json.optString("original_request");

        try {
            JSONArray original_requestProArr = new JSONArray(original_request);
            if (original_requestProArr.length() > 0) {
                JSONObject ad_events_first = (JSONObject) original_requestProArr.get(0);
                if (ad_events_first == null) {
                    return;
                }
                campaignName = ad_events_first.optString("campaign_name");
                campaignId = ad_events_first.optString("campaign_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            creativeId = json.optString("creative_id");
            siteId = json.optString("site_id");
            isFirstInstall = json.optBoolean("is_first_install");
        } catch (Exception e) {
        }
    }

    public static void parseUnityAds(JSONObject json) {
        try {
            // The campaign id comes from "unity_campaign_id", and the name stays as taken from
            // "campaign".
            campaignId = json.optString("unity_campaign_id");
            creativeId = json.optString("creative_id");
            siteId = json.optString("site_id");
            isFirstInstall = json.optBoolean("is_first_install");
        } catch (Exception e) {
        }
    }

    public static void parseTikTok(JSONObject json) {
        try {
            // Each value is expected as "name (id)"; the id is the text between the first '(' and
            // the first ')'.
            String install_site = json.optString("install_site");//广告计划名 (广告计划id)
            String sub_site_id = json.optString("sub_site_id");//广告组名 (广告组id)
            String install_creative = json.optString("install_creative");//创意id (物料id)

            // Example: "Spring(42)" gives campaignName "Spring" and campaignId "42", and a space
            // before '(' would stay in the name. If '(' or ')' is missing, substring throws, the
            // catch ends parsing, and fields not yet reached keep their older values.
            campaignName = install_site.substring(0, install_site.indexOf('('));
            campaignId = install_site.substring(install_site.indexOf('(') + 1, install_site.indexOf(')'));

            // creativeId takes the bracketed part of sub_site_id, and adSetId takes that of
            // install_creative.
            creativeId = sub_site_id.substring(sub_site_id.indexOf('(') + 1, sub_site_id.indexOf(')'));

            adSetId = install_creative.substring(install_creative.indexOf('(') + 1, install_creative.indexOf(')'));

            // Reached only when all three strings parse.
            isFirstInstall = json.optBoolean("is_first_install");
        } catch (Exception e) {
        }
    }

    //根据tracker得到agentCode
    public static void resolveAgentCode(JSONObject json) {
        // The match checks only the two capitalisations shown; any other tracker keeps the current
        // agentCode, which is still saved.
        String trackerName = json.optString("tracker");
        if (TextUtils.isEmpty(trackerName)) {
            // Without a tracker the agent code is not saved at all.
            return;
        }
        if (trackerName.contains("Mobvista") || trackerName.contains("mobvista")) {
            agentCode = "mv";
        } else if (trackerName.contains("Mobisummer") || trackerName.contains("mobisummer")) {
            agentCode = "mbs";
        }
        AppPrefs.getInstance().putString("shot_agent_code", agentCode);
    }

}
