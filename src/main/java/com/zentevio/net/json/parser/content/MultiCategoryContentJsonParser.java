/*
 * Reads a response stream fully as UTF-8 text, parses it as a JSON array and turns each element
 * into a typed content item (artist, track, album or playlist), chosen by the type that
 * ContentIdType derives from the element's id. Each element goes through parseRawContentItem into
 * a flat RawJsonContentItem, is checked by RawJsonContentItem.isValid, and is then mapped to a
 * concrete item. Elements that are not objects or that fail validation are dropped, so the list
 * can be shorter than the array, and kept items stay in array order.
 */
package com.zentevio.net.json.parser.content;

import com.zentevio.net.IRequestor;
import com.zentevio.net.response.napi.content.AlbumContentItem;
import com.zentevio.net.response.napi.content.ArtistContentItem;
import com.zentevio.net.response.napi.content.MultiTypeContentItem;
import com.zentevio.net.response.napi.content.PlaylistContentItem;
import com.zentevio.net.response.napi.content.RawJsonContentItem;
import com.zentevio.net.response.napi.content.RawJsonContentItem.Element;
import com.zentevio.net.response.napi.content.TrackContentItem;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import com.zentevio.content.ContentIdType;
import com.zentevio.util.StreamUtils;
import com.zentevio.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiCategoryContentJsonParser {
    /**
     * Sentinel compared by identity, so a real empty {} element in the array is not mistaken for a
     * non-object element; such an empty element is still dropped later by validation.
     */
    private static final JSONObject EMPTY_JSON_OBJECT = new JSONObject();

    /**
     * Stream read failures propagate as IOException, but JSON failures do not. Text that is not a
     * JSON array yields an empty list. If one element throws while being parsed, for example an
     * artist key holding a string, the loop stops and only the items added before it are returned.
     */
    public List<MultiTypeContentItem> parse(IRequestor.InputStreamWithOtherData isWithOtherData) throws IOException {
        String json = new String(StreamUtils.readBytes(isWithOtherData.getInputStream()), Charset.forName("UTF-8"));
        List<MultiTypeContentItem> items = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() == 0) {
                return items;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject sourceObject = getJSONObjectFromJSONArray(jsonArray, i);
                if (sourceObject != EMPTY_JSON_OBJECT) {
                    MultiTypeContentItem singleContentItem = getSingleContentItem(sourceObject);
                    if (singleContentItem != MultiTypeContentItem.EMPTY) {
                        items.add(singleContentItem);
                    }
                }
            }
        } catch (JSONException e) {
            Logger.log(e.getMessage());
        }
        return items;
    }

    /**
     * Returns the shared sentinel instead of throwing when element i is not a JSON object, such as
     * a number or null in the array, so parse can skip it and go on.
     */
    private JSONObject getJSONObjectFromJSONArray(JSONArray jsonArray, int i) {
        try {
            return jsonArray.getJSONObject(i);
        } catch (JSONException e) {
            return EMPTY_JSON_OBJECT;
        }
    }

    private MultiTypeContentItem getSingleContentItem(JSONObject itemJSON) throws JSONException {
        RawJsonContentItem rawJsonItem = parseRawContentItem(itemJSON);
        if (!RawJsonContentItem.isValid(rawJsonItem)) {
            return MultiTypeContentItem.EMPTY;
        }
        // Valid items map by id type: artists keep the genre name, tracks keep the artist name and
        // album id, albums keep the artist name, and both playlist kinds keep only id and name.
        switch (ContentIdType.fromId(rawJsonItem.getId())) {
            case ARTIST:
                return new ArtistContentItem(rawJsonItem.getId(), rawJsonItem.getName(), rawJsonItem.getGenreName());
            case TRACK:
                return new TrackContentItem(rawJsonItem.getId(), rawJsonItem.getName(), rawJsonItem.getArtistName(), rawJsonItem.albumId);
            case ALBUM:
                return new AlbumContentItem(rawJsonItem.getId(), rawJsonItem.getName(), rawJsonItem.getArtistName());
            case EDITORIAL_PLAYLIST:
            case MEMBER_PLAYLIST:
                return new PlaylistContentItem(rawJsonItem.getId(), rawJsonItem.getName());
            default:
                return MultiTypeContentItem.EMPTY;
        }
    }

    public static RawJsonContentItem parseRawContentItem(JSONObject itemJSON) throws JSONException {
        RawJsonContentItem rawJsonItem = new RawJsonContentItem();

        rawJsonItem.id = itemJSON.optString(Element.ID, "");
        rawJsonItem.name = itemJSON.optString(Element.NAME, "");

        // A key that is present with a non-object value makes getJSONObject throw JSONException,
        // which parse catches and which ends its loop.
        if (itemJSON.has(Element.ARTIST)) {
            JSONObject artistObject = itemJSON.getJSONObject(Element.ARTIST);
            if (artistObject.has(Element.NAME)) {
                rawJsonItem.artistName = artistObject.getString(Element.NAME);
            }
        }

        if (itemJSON.has(Element.GENRE)) {
            JSONObject genreObject = itemJSON.getJSONObject(Element.GENRE);
            if (genreObject.has(Element.NAME)) {
                rawJsonItem.genreName = genreObject.getString(Element.NAME);
            }
        }

        if (itemJSON.has(Element.ALBUM)) {
            JSONObject albumObject = itemJSON.getJSONObject(Element.ALBUM);
            if (albumObject.has(Element.ID)) {
                rawJsonItem.albumId = albumObject.getString(Element.ID);
            }
        }

        return rawJsonItem;
    }

}
