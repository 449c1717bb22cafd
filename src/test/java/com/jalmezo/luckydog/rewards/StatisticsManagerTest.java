/*
 * Checks the upload of tracked events to the collector's stat endpoint. The first test tracks an
 * ad event and reads back its stat fields, then finds its POST among the recorded uploads and
 * decrypts the mobile query parameter with DesCrypto to read the device info. The second makes
 * every upload answer with a body that is not JSON, and expects each event to be sent three times
 * in all, and no more.
 */
package com.jalmezo.luckydog.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.crypto.DesCrypto;
import app.stat.StatisticsManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class StatisticsManagerTest extends AppTestBase {

    @Test
    public void eventIsUploadedAsStatJsonWithItsWireNamesAndTheDeviceInfoEncrypted() throws Exception {
        launch();
        // The arguments map in order to entrance, ad_network, remark and remark2.
        StatisticsManager.trackAdEvent("ad_show", "inter_home", "applovin", "mobpub_media_screen", "unit_2");

        JsonObject stat = awaitEvents("ad_show", 1).get(0);
        assertEquals("inter_home", stat.get("entrance").getAsString());
        assertEquals("applovin", stat.get("ad_network").getAsString());
        assertEquals("mobpub_media_screen", stat.get("remark").getAsString());
        assertEquals("unit_2", stat.get("remark2").getAsString());
        // agent_code, first_install and install_days are not passed in the call; they come from
        // the freshly launched install.
        assertEquals("1", stat.get("agent_code").getAsString());
        assertTrue(stat.get("first_install").getAsBoolean());
        assertEquals(0, stat.get("install_days").getAsInt());

        RecordedRequest upload = null;
        // Several uploads share this path, so the loop keeps the one whose body names ad_show.
        // clone reads a copy, so the recorded body is not drained.
        for (RecordedRequest request : requests("/rest/v1/stat/collect")) {
            if (request.getBody().clone().readUtf8().contains("\"event\":\"ad_show\"")) {
                upload = request;
            }
        }
        assertEquals("POST", upload.getMethod());
        assertTrue(upload.getHeader("Content-Type").startsWith("application/json"));
        JsonObject device = JsonParser.parseString(
                DesCrypto.decrypt(upload.getRequestUrl().queryParameter("mobile"))).getAsJsonObject();
        assertEquals("en-US", device.get("lang").getAsString());
        assertEquals("1.2.1", device.get("app_version_name").getAsString());
    }

    @Test
    public void failedUploadIsRetriedUntilItsCounterRunsOut() throws Exception {
        answer("/rest/v1/stat/collect", () -> new MockResponse().setBody("not json"));
        launch();

        StatisticsManager.trackWithRemark("retry_probe", "r");
        // The plan value is the last argument, and the null arguments still let the event upload.
        StatisticsManager.trackPlanEvent("plan_probe", null, null, "r", "r2", "p");

        // A reply that is not JSON counts as a failed upload, so each event is sent three times.
        awaitEvents("retry_probe", 3);
        assertEquals("p", awaitEvents("plan_probe", 3).get(2).get("plan").getAsString());
        // After the pause the counts are still three, which proves the retries stopped once their
        // counter ran out.
        Thread.sleep(300);
        assertEquals(3, events("retry_probe").size());
        assertEquals(3, events("plan_probe").size());
    }
}
