/*
 * Serialises objects to JSON text through one Gson instance shared by all calls.
 */
package lib.json;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
