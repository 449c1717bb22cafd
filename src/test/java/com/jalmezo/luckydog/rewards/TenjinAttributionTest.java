/*
 * Follows Tenjin attribution from the deeplink data to the stored campaign prefs, the server match
 * at /rest/v1/tenjin/match and a single attribution_collection upload. A paid install stores the
 * deeplink campaign at once, asks for the match after about five seconds and lets the match
 * overwrite the stored values. An unmatched install keeps asking until retryDeadline passes, then
 * uploads the deeplink data. An organic install, with no deeplink data, queries Kochava instead
 * and never asks for the Tenjin match.
 */
package com.jalmezo.luckydog.rewards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.attribution.tenjin.AttributionCollector;
import app.prefs.AppPrefs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tenjin.android.TenjinSDK;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.junit.Test;

public class TenjinAttributionTest extends AppTestBase {

    @Test
    public void paidInstallStoresTheCampaignTakesTheServerMatchAndUploadsOnce() throws Exception {
        TenjinSDK.setDeeplinkData(Map.of("ad_network", "applovin", "campaign_name", "Spring",
                "campaign_id", "1001", "site_id", "s7", "advertising_id", "gaid-1"));
        answer("/rest/v1/tenjin/match", () -> reply(20000, "{\"bundle_id\":\"tiktok\",\"campaign_name\":\"Promo A (v2)\","
                + "\"remote_campaign_id\":\"77\",\"creative_name\":\"cr\",\"country\":\"US\"}"));
        launch();
        advance(100);

        // The network name is mapped, so applovin is stored as "AppLovin - Android".
        assertEquals("AppLovin - Android", pref("shot_ms"));
        assertEquals("Spring", pref("shot_adc"));
        assertEquals("1001", pref("shot_ad_campaign_id"));
        assertEquals("gaid-1", pref("shot_gaid"));
        // The first message sent to Unity sets isBonusShow to "0" through MainThreadHandler.
        assertArrayEquals(new String[]{"MainThreadHandler", "isBonusShow", "0"}, UnityPlayer.sentMessages.get(0));

        // The match is asked for only after the five-second wait, with the deeplink's
        // advertising_id.
        advance(5000);
        assertEquals("gaid-1", awaitRequests("/rest/v1/tenjin/match", 1).get(0).getRequestUrl().queryParameter("advertising_id"));
        JsonObject upload = awaitEvents("attribution_collection", 1).get(0);
        assertEquals("tenjin", upload.get("entrance").getAsString());
        assertEquals("applovin", JsonParser.parseString(upload.get("remark").getAsString()).getAsJsonObject()
                .get("ad_network").getAsString());
        assertTrue(AppPrefs.getInstance().getBoolean("is_get_server_campaign", false));
        // The server match replaces the deeplink values. bundle_id tiktok maps to "ByteDance
        // Global - Android", "Promo A (v2)" loses its bracketed part and becomes "Promo A", and
        // the country is stored in lower case.
        assertEquals("ByteDance Global - Android", pref("shot_ms"));
        assertEquals("Promo A", pref("shot_adc"));
        assertEquals("us", pref("key_user_country"));

        // Once is_get_server_campaign is set, asking for attribution or uploading again sends
        // nothing, so both counts stay at one.
        AttributionCollector.requestAttribution();
        AttributionCollector.uploadAttribution();
        advance(10000);
        Thread.sleep(200);
        assertEquals(1, requests("/rest/v1/tenjin/match").size());
        assertEquals(1, events("attribution_collection").size());
    }

    @Test
    public void unmatchedPaidInstallRetriesForAMinuteThenUploadsTheDeeplinkData() throws Exception {
        TenjinSDK.setDeeplinkData(Map.of("ad_network", "applovin", "campaign_name", "Spring"));
        // 40400 is the collector's no-match code, so every ask fails and is retried five seconds
        // later.
        answer("/rest/v1/tenjin/match", () -> reply(40400, null));
        launch();
        advance(5100);
        awaitRequests("/rest/v1/tenjin/match", 1);
        advance(5000);
        awaitRequests("/rest/v1/tenjin/match", 2);
        assertEquals(0, events("attribution_collection").size());

        // Setting retryDeadline to now ends the retry window without waiting a minute. The next
        // tick uploads the deeplink data instead of asking again, so the match count stays at two.
        AttributionCollector.retryDeadline = System.currentTimeMillis();
        advance(5000);

        assertEquals("tenjin", awaitEvents("attribution_collection", 1).get(0).get("entrance").getAsString());
        assertEquals(2, requests("/rest/v1/tenjin/match").size());
    }

    @Test
    public void organicInstallHandsOverToKochava() throws Exception {
        launch();
        advance(100);

        // An install without deeplink data is marked organic.
        assertTrue(AppPrefs.getInstance().getBoolean("is_organic_user", false));
        awaitRequests("/track/kvquery.php", 1);
        AttributionCollector.uploadAttribution();
        advance(6000);
        assertEquals(0, requests("/rest/v1/tenjin/match").size());
        assertEquals(0, events("attribution_collection").size());
    }
}
