/*
 * Parses JSON into the given Type with one shared Gson and returns null instead of throwing when
 * the input is malformed.
 */
package app.core.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    // null on bad JSON
    public static Object fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
