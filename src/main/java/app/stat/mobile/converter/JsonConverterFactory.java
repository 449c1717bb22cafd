/*
 * Supplies Retrofit with Gson-based converters for request and response bodies. Each converter
 * gets the Gson adapter for the declared type. Responses also get the key from an Encrypted
 * annotation on the service method, or an empty key when there is none, which tells
 * ResponseBodyConverter whether to decrypt first. Neither method returns null, so this factory
 * handles every type Retrofit asks it about.
 */
package app.stat.mobile.converter;

import app.stat.mobile.crypto.Encrypted;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {

    public final Gson gson;

    public static JsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static JsonConverterFactory create(Gson gson) {
        return new JsonConverterFactory(gson);
    }

    public JsonConverterFactory(Gson gson) {
        // A null Gson fails here, at construction, rather than on the first request.
        Objects.requireNonNull(gson, "gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        String decryptKey = "";
        // Without an Encrypted annotation the key stays empty, and the body is parsed as it
        // arrives.
        for (Annotation annotation : annotations) {
            if (annotation instanceof Encrypted) {
                decryptKey = ((Encrypted) annotation).value();
            }
        }
        return new ResponseBodyConverter<>(gson, adapter, decryptKey);
    }
}
