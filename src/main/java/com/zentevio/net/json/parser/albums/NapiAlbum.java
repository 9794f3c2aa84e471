/*
 * Album record with type, artist, images and release strings. getReleaseDate turns the release
 * strings into a Date, and toContentAlbumStub maps the record onto a content Album, falling back
 * to empty strings for a missing artist or type name and attaching only the first image.
 */
package com.zentevio.net.json.parser.albums;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.content.Album;
import com.zentevio.content.AlbumImage;

public class NapiAlbum {
    public Type type;
    public Artist artist;
    public String id;
    public String name;
    public Images[] images;
    public String[] tags;
    private String released;
    public String originallyReleased;
    public String discCount;

    public static final String TAG_EP = "EP";
    public static final String TAG_SINGLE = "Single";
    public static final String TAG_COMPILATION = "Compilation";

    public static String DATE_FORMAT_NAPI = "yyyy-MM-dd'T'HH:mm:ss.SSSzzzz";
    public static String DATE_FORMAT_NAPI_USER_STARRING = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * Both strings are parsed with the millisecond pattern ending in a literal Z.
     * originallyReleased is tried first, and released only when originallyReleased is present but
     * fails to parse. A null originallyReleased returns null without trying released, and a
     * failure of both also yields null.
     */
    public Date getReleaseDate(Context context) {
        Date date = null;
        if (originallyReleased != null) {
            SimpleDateFormat simpleDateFormatNapi = new SimpleDateFormat(DATE_FORMAT_NAPI_USER_STARRING);

            try {
                date = simpleDateFormatNapi.parse(originallyReleased);
            } catch (ParseException e) {
                try {
                    if (released != null) date = simpleDateFormatNapi.parse(released);
                } catch (ParseException pe) {
                    // neither date could be parsed
                }
            }
        }

        return date;
    }

    public static class Type {
        public String id;
        public String name;
    }

    public static class Artist {
        public String id;
        public String name;
    }

    public static class Images {
        public String height;
        public String url;
        public String width;
    }

    public Album toContentAlbumStub() {
        String artistName = "";
        String artistId = "";
        // artistId is copied only together with a non-null name, so an artist with an id but no
        // name leaves both fields empty.
        if (artist != null) {
            if (artist.name != null) {
                artistName = artist.name;
                artistId = artist.id;
            }
        }
        String genreName = "";
        if (type != null) {
            if(!TextUtils.isEmpty( type.name ))
                genreName = type.name;
        }

        int year = 0;
        Date releaseDate = getReleaseDate( DependenciesManager.get().getApplicationContext() );
        if( releaseDate != null ) year = releaseDate.getYear();

        AlbumImage albumImage = null;
        // Only the first image is kept, and its id comes from AlbumImage.buildId applied to the
        // album id.
        if( images != null && images.length > 0 )
            albumImage = new AlbumImage(AlbumImage.buildId(this.id), this.id, this.images[0].url);

        return new Album( this.id, this.name, genreName, "", artistId, artistName, 0, albumImage, 2 );
    }

}
