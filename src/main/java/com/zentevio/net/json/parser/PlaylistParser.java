/*
 * Turns a response stream holding a JSON array of playlist objects into Playlist values. parse
 * reads the stream into a string, converts it to an array through JsonParserUtils, and
 * parsePlaylists maps each element. Tags are delegated to a new TagParser, and sample artists are
 * reduced to their names. A JSON error in any playlist ends the loop and is logged, so the caller
 * gets the playlists parsed before it.
 */
package com.zentevio.net.json.parser;

import com.zentevio.net.IRequestor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.zentevio.util.Logger;
import com.zentevio.content.Playlist;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Tag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistParser {

    public List<Playlist> parse(IRequestor.InputStreamWithOtherData streamData) throws IOException {
        return parsePlaylists(
                JsonParserUtils.getJsonArrayFromString(
                        JsonParserUtils.convertInputStreamToString(streamData)
                )
        );
    }

    protected List<Playlist> parsePlaylists(JSONArray jsonPlaylists) {
        List<Playlist> playlists = new ArrayList<>();
        try {
            for (int i = 0; i < jsonPlaylists.length(); i++) {
                JSONObject jsonPlaylist = jsonPlaylists.getJSONObject(i);
                Playlist playlist = parsePlaylist(jsonPlaylist);
                playlists.add(playlist);
            }
        } catch (JSONException e) {
            Logger.log(e.getMessage());
        }

        return playlists;
    }

    private Playlist parsePlaylist(JSONObject jsonPlaylist) throws JSONException {
        // id, name, description and numberOfTracks are required; getString and getInt throw if any
        // of them is absent, which fails this playlist.
        String playlistId = jsonPlaylist.getString("id");
        String title = jsonPlaylist.getString("name");
        String description = jsonPlaylist.getString("description");
        int numberOfTracks = jsonPlaylist.getInt("numberOfTracks");
        TagParser tagParser = new TagParser();
        // The tags and sampleArtists arrays are optional, and a missing array becomes an empty
        // list in each helper.
        List<Tag> tags = tagParser.parseTags(jsonPlaylist.optJSONArray("tags"));

        List<String> sampleArtists = parseSampleArtists(jsonPlaylist.optJSONArray("sampleArtists"));

        // The id and title form a Playlist2 identifier, which the Playlist wraps together with the
        // other fields.
        Playlist2 playlistIdentifier = new Playlist2(playlistId, title);
        return new Playlist(playlistIdentifier, description, sampleArtists, numberOfTracks, tags);
    }

    private List<String> parseSampleArtists(JSONArray jsonArtists) {
        List<String> sampleArtists = new ArrayList<>();
        int artistsNum = jsonArtists != null ? jsonArtists.length() : 0;
        try {
            for (int i = 0; i < artistsNum; i++) {
                JSONObject jsonArtist = jsonArtists.getJSONObject(i);
                String artist = jsonArtist.getString("name");
                sampleArtists.add(artist);
            }
        } catch (JSONException e) {
            // stop at the first malformed artist
        }

        return sampleArtists;
    }
}
