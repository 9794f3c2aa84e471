/*
 * Checks the static id helpers of the content types and their parcelling. Covered are prefix-based
 * kind lookup, id normalisation, station ids built from seeds and stripped back, a
 * case-insensitive index lookup, and a write-then-read Parcel round trip for a track and an album.
 * It runs under the framework's plain Application rather than the app's own.
 */
package com.zentevio.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The kinds of content told apart by their ids, the station ids made from them, and parcelling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentIdsTest {

    @Test
    public void idPrefixesTellTheKindInAnyCase() {
        // The prefix match ignores case, so Alb and alb both give ALBUM, and a null id gives
        // UNKNOWN rather than throwing.
        assertEquals(ContentIdType.ALBUM, ContentIdType.fromId("Alb.201"));
        assertEquals(ContentIdType.ALBUM, ContentIdType.fromId("alb.201"));
        assertEquals(ContentIdType.MEMBER_PLAYLIST, ContentIdType.fromId("mp.801"));
        assertEquals(ContentIdType.UNKNOWN, ContentIdType.fromId(null));
        assertEquals(ContentIdType.TRACK_STATION, ContentIdType.fromString("TRACK_STATION"));
        assertTrue(RhapsodyContentType.isStation("sas.601"));
        assertFalse(RhapsodyContentType.isPlaylist("art.101"));
        // normalizeId trims the leading space and capitalises the art prefix, turning " art.101"
        // into "Art.101", but leaves pp.501 as given.
        assertEquals("Art.101", ContentItem.normalizeId(" art.101"));
        assertEquals("pp.501", ContentItem.normalizeId("pp.501"));
    }

    @Test
    public void stationIdsRoundTripToTheirSeeds() {
        // Artist id Art.101 becomes station sas.101, while a track id becomes a station id typed
        // TRACK_STATION that maps back to the track id with a capitalised Tra prefix.
        assertEquals("sas.101", ContentStation.buildStationId("Art.101"));
        String trackStation = ContentStation.buildStationId("tra.301");
        assertEquals(ContentIdType.TRACK_STATION, ContentIdType.fromId(trackStation));
        assertEquals("Tra.301", Track.trackIdOf(trackStation));
        // Both the leading space and the query string are stripped from the station id.
        assertEquals("sas.601", ContentStation.cleanStationId(" sas.601?autoplay=1"));
        // indexOf matches ids regardless of case, so art.2 finds ART.2 at index 1.
        assertEquals(1, ContentItem.indexOf(Arrays.asList(new Artist("art.1", "A"), new Artist("ART.2", "B")), "art.2"));
    }

    @Test
    public void tracksSurviveAParcel() {
        Track track = new Track("tra.301", "Lantern Street", "alb.201", "Paper Harbour", "art.101", "The Copper Kites",
                "g.4", 180, 1, 3, null, null, 1, Track.RIGHTS_SAMPLE_ONLY, "t1", null);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(track, 0);
        // The parcel is rewound to position 0 before reading, or readParcelable would start past
        // the written data.
        parcel.setDataPosition(0);
        Track copy = parcel.readParcelable(Track.class.getClassLoader());
        assertEquals(track, copy);
        assertEquals("Paper Harbour", copy.getAlbumName());
        assertEquals(180, copy.getDurationSeconds());
        // The copy, built with RIGHTS_SAMPLE_ONLY, reports that it cannot be favorited.
        assertFalse(copy.canBeFavorited());
        parcel.recycle();
    }

    @Test
    public void albumsKeepTheirImageThroughAParcel() {
        Album album = new Album("alb.201", "Paper Harbour", "Main Release", "Tin Label", "art.101", "The Copper Kites",
                2019, new AlbumImage(AlbumImage.buildId("alb.201"), "alb.201", "http://images.test/alb.201.jpg"), 1);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(album, 0);
        parcel.setDataPosition(0);
        Album copy = parcel.readParcelable(Album.class.getClassLoader());
        parcel.recycle();
        // AlbumImage.buildId puts img. before the album id, giving img.alb.201, and the id, album
        // id and url all survive the parcel.
        assertEquals("img.alb.201", copy.getAlbumImage().getId());
        assertEquals("alb.201", copy.getAlbumImage().getAlbumId());
        assertEquals("http://images.test/alb.201.jpg", copy.getAlbumImage().getUrl());
        assertEquals(1, copy.getRights());
    }
}
