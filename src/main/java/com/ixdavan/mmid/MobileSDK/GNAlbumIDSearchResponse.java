/*
 * Copies the shown fields of a match into a new response and adds the identifier of the request
 * file it answers; every null position is a field the copy leaves unset.
 */
package com.ixdavan.mmid.MobileSDK;

/** An album id match for one file of the request, named by the file's identifier. */
public class GNAlbumIDSearchResponse extends GNSearchResponse {

    private final String identifier;

    GNAlbumIDSearchResponse(String identifier, GNSearchResponse match) {
        super(match.getResponseData(), match.getAlbumTitle(), null, match.getAlbumArtist(), null, null,
                match.getArtist(), null, null, match.getTrackTitle(), match.getTrackId(), null,
                match.getCoverArt(), match.getAlbumId(), match.getAlbumReleaseYear(),
                match.getAlbumLinkData(), match.getTrackLinkData(),
                match.getAlbumTrackCount() < 0 ? null : String.valueOf(match.getAlbumTrackCount()),
                match.getTrackNumber() < 0 ? null : String.valueOf(match.getTrackNumber()),
                null, null, null, null, null, match.getTrackGenre(), match.getAlbumGenre(),
                match.getMood(), match.getTempo(), match.getOrigin(), match.getAlbumOrigin(), match.getEra(),
                match.getAlbumEra(), match.getArtistType(), match.getAlbumartistType(), null, match.partial(), match.getLanguage());
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
