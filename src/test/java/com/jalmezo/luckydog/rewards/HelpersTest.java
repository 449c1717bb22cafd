/*
 * Covers the small helpers on their own. These are store and browser navigation with a
 * double-click throttle, number formatting, DES round trips, the retry interceptor and the
 * response converter that decrypts annotated calls. Store presence is faked through the shadow
 * package manager, and the HTTP checks run against the mock collector with their own OkHttp and
 * Retrofit clients.
 */
package com.jalmezo.luckydog.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import app.crypto.DesCrypto;
import app.network.retry.RetryInterceptor;
import app.stat.mobile.converter.JsonConverterFactory;
import app.stat.mobile.crypto.Encrypted;

import com.jalmezo.luckydog.rewards.base.stat.bean.ResponseDTO;
import com.jalmezo.luckydog.rewards.base.util.AppUtils;
import com.jalmezo.luckydog.rewards.base.util.DecimalFormatUtils;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

public class HelpersTest extends AppTestBase {

    /**
     * The Encrypted annotation names the key that the converter uses to decrypt this call's body
     * before it parses JSON.
     */
    interface SecretApi {
        @Encrypted("k3y")
        @GET("secret")
        Call<ResponseDTO> secret();
    }

    @Test
    public void storeOrBrowserAndTheDoubleClickThrottle() throws Exception {
        LuckyPuppyApp app = launch();
        // With no store installed, the store helper falls back to a browser intent that has no
        // target package.
        AppUtils.goToGooglePlay();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertNull(browser.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalmezo.luckydog.rewards", browser.getDataString());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        assertTrue(AppUtils.isMarketExist(app));
        // Once the store is installed, the market intent targets the store package and carries
        // NEW_TASK as its only flag.
        assertTrue(AppUtils.gotoMarket(app, "market://details?id=x"));
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending", market.getPackage());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, market.getFlags());
        // A null URL opens nothing and returns false. An uninstalled package has no name, so null
        // is returned.
        assertFalse(AppUtils.gotoBrowser(app, null));
        assertNull(AppUtils.getApplicationName(app, "com.example.not.installed"));

        // The first call records the click time and returns false. A second call 5 ms later is a
        // double click. Moving the last click 500 ms back makes the next call false again, so the
        // window is shorter than 500 ms.
        assertFalse(AppUtils.isFastDoubleClick());
        Thread.sleep(5);
        assertTrue(AppUtils.isFastDoubleClick());
        staticField(AppUtils.class, "sLastClickTime").set(null, System.currentTimeMillis() - 500);
        assertFalse(AppUtils.isFastDoubleClick());
    }

    @Test
    public void amountsAreFormattedAndFloored() {
        // The amount is grouped with commas and shows two decimals. The integer format turns 2.5
        // into "2".
        assertEquals("1,234.50", DecimalFormatUtils.parseToTwoDigit(1234.5f));
        assertEquals("2", DecimalFormatUtils.parseToIntegerDigit(2.5));
        assertEquals("0.94", DecimalFormatUtils.parseToTwoDigitFloor(0.94532));
        // Flooring rounds toward negative infinity, so -0.941 becomes -0.95, not -0.94.
        assertEquals("-0.95", DecimalFormatUtils.parseToTwoDigitFloor(-0.941f));
        assertEquals("1.2", DecimalFormatUtils.parseToOneDigitFloor(1.29));
        assertEquals("1,234,567", DecimalFormatUtils.parseToNoDigitFloor(1234567));
        assertEquals(1.23f, DecimalFormatUtils.twoPositiveDigitFloor(1.239f), 0.0001f);
        // The positive variant clamps negative input to 0.
        assertEquals(0f, DecimalFormatUtils.twoPositiveDigitFloor(-3f), 0f);
    }

    @Test
    public void desCryptoRoundTripsInUrlSafeBase64() {
        String json = "{\"package_name\":\"com.jalmezo.luckydog.rewards\",\"lang\":\"en-US\"}";
        String encrypted = DesCrypto.encrypt(json);

        // The ciphertext uses the URL Base64 alphabet without padding, so it contains no plus,
        // slash or equals sign.
        assertFalse(encrypted.matches(".*[+/=].*"));
        assertEquals(json, DesCrypto.decrypt(encrypted));
        // This input does not decrypt, so decrypt returns null instead of throwing.
        assertNull(DesCrypto.decrypt("bm90IGNpcGhlcg"));
    }

    @Test
    public void retryInterceptorClosesFailedResponsesAndMakesAtMostThreeRequests() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // /down always fails with 500. /flaky fails with 503 on the first call only and then
        // returns 200.
        answer("/down", () -> new MockResponse().setResponseCode(500).setBody("collector unavailable"));
        answer("/flaky", () -> calls.incrementAndGet() < 2
                ? new MockResponse().setResponseCode(503).setBody("collector unavailable") : new MockResponse());
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor(new RetryInterceptor.RetryConfig())).build();

        try (Response response = client.newCall(new Request.Builder().url(collector.url("/down")).build()).execute()) {
            assertEquals(500, response.code());
        }
        // With the default config the interceptor makes three requests in all, and the last
        // failing response is what the caller gets.
        assertEquals(3, requests("/down").size());
        try (Response response = client.newCall(new Request.Builder().url(collector.url("/flaky")).build()).execute()) {
            assertEquals(200, response.code());
        }
        // Retries stop at the first success, so /flaky is requested twice.
        assertEquals(2, requests("/flaky").size());
    }

    @Test
    public void encryptedResponsesAreDecryptedBeforeParsingAndPlainOnesParsedAsTheyAre() throws Exception {
        // The body is built the way the converter expects it: DES with the padded annotation key,
        // then URL-alphabet Base64 text.
        byte[] cipher = DesCrypto.desEncrypt("{\"code\":20000,\"content\":\"c\"}".getBytes(StandardCharsets.UTF_8),
                DesCrypto.padKey("k3y".getBytes(StandardCharsets.UTF_8)));
        answer("/secret", () -> new MockResponse().setBody(Base64.encodeBase64URLSafeString(cipher)));
        SecretApi api = new Retrofit.Builder().baseUrl(collector.url("/"))
                .addConverterFactory(JsonConverterFactory.createDefault()).build().create(SecretApi.class);

        ResponseDTO decrypted = api.secret().execute().body();
        assertTrue(decrypted.isSuccess());
        assertEquals("c", decrypted.getContent());

        // A plain JSON body under the same annotation is still parsed as is.
        answer("/secret", () -> reply(40400, "plain"));
        ResponseDTO plain = api.secret().execute().body();
        assertEquals(40400, plain.getCode());
        assertEquals("plain", plain.getContent());
    }
}
