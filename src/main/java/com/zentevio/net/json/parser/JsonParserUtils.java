package com.zentevio.net.json.parser;

import com.zentevio.net.IRequestor;
import com.zentevio.util.StreamUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Reads the JSON answers of the data service's tag and playlist calls. */
public final class JsonParserUtils {

    private JsonParserUtils() {
    }

    public static String convertInputStreamToString(IRequestor.InputStreamWithOtherData streamData) throws IOException {
        return new String(StreamUtils.toByteArray(streamData.getInputStream()), StandardCharsets.UTF_8);
    }

    /** The answer as an array: a bare array, or the array under "data" of an object; empty when neither. */
    public static JSONArray getJsonArrayFromString(String json) {
        return getJsonArrayFromString(json, "data");
    }

    /** The array under key of an object answer, or the answer itself when it is an array. */
    public static JSONArray getJsonArrayFromString(String json, String key) {
        try {
            String trimmed = json == null ? "" : json.trim();
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed);
            }
            if (trimmed.startsWith("{")) {
                JSONArray array = new JSONObject(trimmed).optJSONArray(key);
                if (array != null) {
                    return array;
                }
            }
        } catch (JSONException e) {
            // not JSON: an empty list
        }
        return new JSONArray();
    }
}
