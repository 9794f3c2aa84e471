/*
 * Parses tags from a response stream. The stream becomes a string, getTagArray picks the array to
 * read, and parseTags turns each element into a Tag. SubtagsParser overrides getTagArray to read a
 * different array, and PlaylistParser calls parseTags directly on a playlist's tags array.
 */
package com.zentevio.net.json.parser;

import com.zentevio.content.ContentGenre;
import com.zentevio.net.IRequestor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.zentevio.util.Logger;
import com.zentevio.content.Tag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagParser {

    public List<Tag> parse(IRequestor.InputStreamWithOtherData streamData) throws IOException {
        String tagsStr = JsonParserUtils.convertInputStreamToString(streamData);
        return parseTags(getTagArray(tagsStr));
    }

    protected JSONArray getTagArray(String jsonStr) {
        return JsonParserUtils.getJsonArrayFromString(jsonStr);
    }

    protected List<Tag> parseTags(JSONArray jsonTags) {
        List<Tag> tags = new ArrayList<>();

        // A null array yields an empty list; a JSON error stops the loop but keeps the tags parsed
        // so far.
        int numOfTags = jsonTags != null ? jsonTags.length() : 0;
        try {
            for (int i = 0; i < numOfTags; i++) {
                JSONObject jsonTag = jsonTags.getJSONObject(i);
                Tag tag = parseTag(jsonTag);
                tags.add(tag);
            }
        } catch (JSONException e) {
            Logger.log(e.getMessage());
        }

        return tags;
    }

    private Tag parseTag(JSONObject jsonTag) throws JSONException {
        ContentGenre genre = null;
        JSONArray jsonGenres = jsonTag.optJSONArray("genres");
        if (jsonGenres != null) {
            // Only the first entry of genres is used, and a tag with no genres array gets a null
            // genre.
            JSONObject jsonGenre = jsonGenres.getJSONObject(0);
            genre = new ContentGenre(jsonGenre.getString("name"), jsonGenre.getString("id"), "");
        }

        return new Tag(jsonTag.getString("id"), jsonTag.getString("name"), genre);
    }
}
