/*
 * Checks the email call from the Unity bridge against the mock collector. The call sends a request
 * to the email endpoint and passes the reply's content or failure text to an
 * EmailResponseListener. The answer arrives asynchronously, so each test polls answers until it is
 * non-empty before asserting on it.
 */
package com.jalmezo.luckydog.rewards;

import static org.junit.Assert.assertEquals;

import app.crypto.DesCrypto;

import com.jalmezo.luckydog.rewards.base.netConfig.EmailManager;
import com.jalmezo.luckydog.rewards.base.unity.UnityTool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;

import org.junit.Test;

public class EmailTest extends AppTestBase {
    /**
     * A copy-on-write list allows a callback thread to add entries while the test thread polls and
     * reads them.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private final EmailManager.EmailResponseListener listener = new EmailManager.EmailResponseListener() {
        @Override
        public void onResponse(String content) {
            answers.add("content " + content);
        }

        @Override
        public void onFailure(String error) {
            answers.add("failure " + error);
        }
    };

    @Test
    public void emailFromUnitySendsTheChannelAndHandsTheReplyToTheListener() throws Exception {
        // Reply code 20000 counts as success, and the content string reaches onResponse unchanged.
        answer("/rest/v1/email", () -> reply(20000, "{\"sent\":true}"));
        launch();

        UnityTool.email("support", listener);

        HttpUrl url = awaitRequests("/rest/v1/email", 1).get(0).getRequestUrl();
        // The channel goes in the email parameter. The mobile parameter carries DES-encrypted
        // device JSON whose package_name must match the app.
        assertEquals("support", url.queryParameter("email"));
        assertEquals("com.jalmezo.luckydog.rewards", com.google.gson.JsonParser.parseString(
                DesCrypto.decrypt(url.queryParameter("mobile"))).getAsJsonObject().get("package_name").getAsString());
        awaitTrue(() -> !answers.isEmpty(), "listener");
        assertEquals(List.of("content {\"sent\":true}"), answers);
    }

    @Test
    public void refusedEmailReachesTheListenerAsAFailure() throws Exception {
        answer("/rest/v1/email", () -> reply(50000, null));
        launch();

        UnityTool.email("support", listener);

        awaitTrue(() -> !answers.isEmpty(), "listener");
        // Any other code, such as 50000 here, reaches onFailure as the text "code:" followed by
        // the number.
        assertEquals(List.of("failure code:50000"), answers);
    }
}
