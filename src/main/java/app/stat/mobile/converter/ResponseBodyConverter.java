/*
 * Turns a response body into an object. It reads the body as a string, decrypts it with DesCrypto
 * when a key is set, and parses the result with the Gson adapter.
 */
package app.stat.mobile.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import app.crypto.DesCrypto;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final TypeAdapter<T> adapter;
    public final String decryptKey;

    public ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, String decryptKey) {
        this.adapter = adapter;
        this.decryptKey = decryptKey;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String jsonString = value.string();
        if (!TextUtils.isEmpty(decryptKey)) {
            // A decryption failure is only printed, and parsing continues on the text as received.
            try {
                jsonString = DesCrypto.decrypt(jsonString, decryptKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The finally block closes the body even when parsing throws.
        try {
            return adapter.fromJson(jsonString);
        } finally {
            value.close();
        }
    }
}
