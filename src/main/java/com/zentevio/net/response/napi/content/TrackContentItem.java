/*
 * Wraps a Track built from id, name, artist and album name as a TRACK-typed item, and keeps the
 * artist name in a public field that is also its secondary info.
 */
package com.zentevio.net.response.napi.content;

import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentType;
import com.zentevio.content.Track;

public class TrackContentItem extends AbstractContentItem {

    private Track track;
    public final String artistName;

    public TrackContentItem(String id, String name, String artistName, String albumName) {
        super(ContentType.TRACK);
        // Only id, name, album name and artist name come from the caller; the other Track
        // arguments are empty strings, zeros and nulls.
        track = new Track(id, name, albumName, "", "", artistName,
                "", 0, 0, 0, null,
                null, 0, 0, "", null);
        this.artistName = artistName;

    }

    @Override
    public ContentItem getContent() {
        return track;
    }

    @Override
    public String getSecondaryInfo() {
        return artistName;
    }
}
