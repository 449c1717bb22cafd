/*
 * Checks install attribution. Polling an attribution service is the path for organic installs, and
 * a direct handler parses install records whose fields differ by network. Both store campaign
 * fields in prefs keys that the tests read back through pref. After a successful poll the app
 * uploads one attribution_collection event and sends a Unity message. Later fetch or upload calls
 * repeat neither the poll nor the upload.
 */
package com.jalmezo.luckydog.rewards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.attribution.AdCampaignTracker;
import app.attribution.Attribution;
import app.prefs.AppPrefs;

import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONObject;
import org.junit.Test;

public class KochavaAttributionTest extends AppTestBase {
    /**
     * A sample attribution record. Its tracker text maps to the agent code, and its country is
     * stored in lower case.
     */
    private static final String FACEBOOK = "{\"network\":\"Facebook\",\"campaign_name\":\"Spring\",\"campaign_id\":\"2002\","
            + "\"creative_id\":\"c9\",\"site_id\":\"fb\",\"country\":\"US\",\"tracker\":\"Mobvista feed\",\"is_first_install\":false}";

    @Test
    public void organicInstallTakesTheCampaignFromKochavaPollingAndUploadsOnce() throws Exception {
        // The polling endpoint returns the record under data.attribution.
        answer("/track/kvquery.php", () -> new MockResponse().setBody("{\"data\":{\"attribution\":" + FACEBOOK + "}}"));
        launch();
        advance(100);

        JsonObject upload = awaitEvents("attribution_collection", 1).get(0);
        assertEquals("kochava", upload.get("entrance").getAsString());
        assertEquals("Facebook", pref("shot_ms"));
        assertEquals("Spring", pref("shot_adc"));
        assertEquals("2002", pref("shot_ad_campaign_id"));
        assertEquals("c9", pref("shot_ad_creavive_id"));
        // The stored agent code "mv" comes from the tracker text, not from any field named for it.
        assertEquals("mv", pref("shot_agent_code"));
        assertEquals("us", pref("key_user_country"));
        assertEquals(false, AppPrefs.getInstance().getBoolean("shot_ad_is_first_install", true));
        // After attribution, Unity receives the bonus flag as "0" on its main thread handler
        // object.
        assertArrayEquals(new String[]{"MainThreadHandler", "isBonusShow", "0"}, UnityPlayer.sentMessages.get(0));

        // Once a record is stored, another fetch and another upload send no new poll request and
        // no second event, even after 3.1 s.
        Attribution.fetchAttribution();
        Attribution.uploadAttributionData(new JSONObject(FACEBOOK));
        advance(3100);
        Thread.sleep(200);
        assertEquals(1, requests("/track/kvquery.php").size());
        assertEquals(1, events("attribution_collection").size());
    }

    @Test
    public void pollingRetriesEveryThreeSecondsWithinItsOneMinuteWindow() throws Exception {
        // A 40400 reply carries no record, so polling continues.
        answer("/track/kvquery.php", () -> reply(40400, null));
        launch();
        advance(100);
        awaitRequests("/track/kvquery.php", 1);
        // The retry deadline lies about 60 s after the first request time.
        assertEquals(60 * 1000, Attribution.retryDeadline - Attribution.lastRequestTime, 1000);

        // Polls are 3 s apart. At about 3.1 s there is still one request, and at 3 s the second
        // one is sent.
        advance(2900);
        Thread.sleep(200);
        assertEquals(1, requests("/track/kvquery.php").size());
        advance(100);
        awaitRequests("/track/kvquery.php", 2);

        // Once the deadline has passed, no further poll is made, and no campaign was stored.
        Attribution.retryDeadline = System.currentTimeMillis();
        advance(3100);
        Thread.sleep(200);
        assertEquals(2, requests("/track/kvquery.php").size());
        assertNull(pref("shot_adc"));
    }

    @Test
    public void eachNetworkIsParsedFromItsOwnFields() throws Exception {
        launch();
        // For this network the name is rewritten to a different stored value. Each "Name(id)"
        // field is split, so Spring(123) gives the campaign name Spring and the id 123.
        AdCampaignTracker.onInstallReceived(new JSONObject("{\"network\":\"TikTok For Business - Android\","
                + "\"install_site\":\"Spring(123)\",\"sub_site_id\":\"Group(456)\",\"install_creative\":\"Clip(789)\"}"));
        assertEquals("ByteDance Global - Android", pref("shot_ms"));
        assertEquals("Spring", pref("shot_adc"));
        assertEquals("123", pref("shot_ad_campaign_id"));
        assertEquals("456", pref("shot_ad_creavive_id"));
        assertEquals("789", pref("shot_ad_set_id"));

        // For this network the campaign id is read as a number, the creative id is unwrapped from
        // a nested JSON string, and the campaign name comes from the first ad_events entry inside
        // original_request.
        AdCampaignTracker.onInstallReceived(new JSONObject("{\"network\":\"Google Adwords\",\"campaignid\":555,"
                + "\"creative_id\":\"{\\\"creative_id\\\":\\\"cr1\\\"}\",\"site_id\":\"yt\","
                + "\"original_request\":\"{\\\"ad_events\\\":[{\\\"campaign_name\\\":\\\"Search\\\"}]}\"}"));
        assertEquals("Search", pref("shot_adc"));
        assertEquals("555", pref("shot_ad_campaign_id"));
        assertEquals("cr1", pref("shot_ad_creavive_id"));
        assertEquals("yt", pref("shot_ad_site_id"));

        // Here original_request is a JSON array, and the campaign name and id come from its first
        // element.
        AdCampaignTracker.onInstallReceived(new JSONObject("{\"network\":\"Snapchat\",\"creative_id\":\"sc\","
                + "\"original_request\":\"[{\\\"campaign_name\\\":\\\"Snap\\\",\\\"campaign_id\\\":\\\"9\\\"}]\"}"));
        assertEquals("Snapchat", pref("shot_ms"));
        assertEquals("Snap", pref("shot_adc"));
        assertEquals("9", pref("shot_ad_campaign_id"));
        assertEquals("sc", pref("shot_ad_creavive_id"));
    }

    @Test
    public void agentCodeComesFromTheTrackerName() throws Exception {
        launch();
        // A record without a tracker stores no agent code.
        AdCampaignTracker.onInstallReceived(new JSONObject("{\"network\":\"Facebook\",\"campaign_name\":\"a\"}"));
        assertNull(pref("shot_agent_code"));
        AdCampaignTracker.onInstallReceived(new JSONObject("{\"network\":\"Facebook\",\"tracker\":\"mobisummer x\"}"));
        assertEquals("mbs", pref("shot_agent_code"));
        AdCampaignTracker.onInstallReceived(new JSONObject("{\"network\":\"Facebook\",\"tracker\":\"Mobvista y\"}"));
        assertEquals("mv", pref("shot_agent_code"));
        // A record without a network field leaves the stored values as they were.
        AdCampaignTracker.onInstallReceived(new JSONObject("{\"campaign_name\":\"no network\"}"));
        assertEquals("Facebook", pref("shot_ms"));
    }
}
