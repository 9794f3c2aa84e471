package com.zentevio.mymusic;

import android.text.TextUtils;

import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.content.Track;
import com.zentevio.napi.NapiClient;

import java.util.List;

import io.reactivex.rxjava3.core.Single;

/**
 * The member's library on the service (/me/library): its tracks, albums and artists, a page at a
 * time; a filter text keeps the ones whose name holds it.
 */
public class OnlineLibrary {

    private final NapiClient napi;

    public OnlineLibrary(NapiClient napi) {
        this.napi = napi;
    }

    public Single<List<Track>> getTracks(String filter, int offset, int count) {
        return napi.observe(path("/me/library/tracks", filter, offset, count), napi::tracks).firstOrError();
    }

    public Single<List<Album>> getAlbums(String filter, int offset, int count) {
        return napi.observe(path("/me/library/albums", filter, offset, count), napi::albums).firstOrError();
    }

    public Single<List<Artist>> getArtists(String filter, int offset, int count) {
        return napi.observe(path("/me/library/artists", filter, offset, count), napi::artists).firstOrError();
    }

    private static String path(String path, String filter, int offset, int count) {
        return NapiClient.path(path, "limit", count, "offset", offset, "q", TextUtils.isEmpty(filter) ? null : filter);
    }
}
