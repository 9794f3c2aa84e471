/*
 * A TagParser variant that reads its tags from the response's "children" array.
 */
package com.zentevio.net.json.parser;

import org.json.JSONArray;

public class SubtagsParser extends TagParser {

    @Override
    protected JSONArray getTagArray(String jsonStr) {
        return JsonParserUtils.getJsonArrayFromString(jsonStr, "children");
    }
}
