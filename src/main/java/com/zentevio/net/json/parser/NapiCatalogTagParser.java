/*
 * Reads a whole response stream as UTF-8 JSON and returns the value of its "tag" field. An object
 * missing "id" or "tag" yields an empty string. A non-numeric "id" or malformed JSON throws
 * JSONException to the caller.
 */
package com.zentevio.net.json.parser;

import com.zentevio.net.IRequestor;

import java.io.IOException;
import java.nio.charset.Charset;

import com.zentevio.util.StreamUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NapiCatalogTagParser {

    public String parseFrom(IRequestor.InputStreamWithOtherData streamData) throws IOException, JSONException {

        byte[] bytes = StreamUtils.toByteArray(streamData.getInputStream());

        String tagStr = new String(bytes, Charset.forName("UTF-8"));
        if (tagStr == null) {
            return "";
        }

        JSONObject jsonObj = new JSONObject(tagStr);
        if (jsonObj == null || !isValidItem(jsonObj)) {
            return "";
        }

        // throws if the id is not a number
        jsonObj.getInt(Element.ID);
        // Example: {"id":5,"tag":"rock"} returns "rock", while {"tag":"rock"} already returned ""
        // at the validity check.
        String tag = jsonObj.getString(Element.TAG);
        if (tag == null) {
            return "";
        }

        return tag;
    }

    private boolean isValidItem(JSONObject jsonObj) {
        return jsonObj.has(Element.ID) && jsonObj.has(Element.TAG);
    }

    private static class Element {
        private static final String ID = "id";
        private static final String TAG = "tag";
    }
}
