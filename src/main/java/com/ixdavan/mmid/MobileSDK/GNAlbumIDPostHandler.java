/*
 * Builds an album id request for one group of files, then sorts the answer's RESPONSE elements by
 * STATUS. An OK response adds one match per TRACK of each ALBUM in it. Any other status moves the
 * file with that IDENT into the no-match list, which the caller reads after parsing. The matches
 * are appended to the shared album id result while its monitor is held.
 */
package com.ixdavan.mmid.MobileSDK;

import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Queries one group of files (ALBUMID; a recursive call asks again for a single file by its
 * fingerprint alone, ALBUM_FINGERPRINT) and adds each file's match to the album id result; files
 * that matched nothing are kept apart.
 */
class GNAlbumIDPostHandler extends GNAlbumCoverArtPostHandler {

    /**
     * The same object that the superclass gets as its result, kept here with the album id type so
     * its responses can be replaced.
     */
    private final GNAlbumIDSearchResult albumIdResult;
    private final ArrayList<GNAlbumIdAttributes> files;
    private final boolean isRecursiveCall;
    /**
     * Empty until parseResponses runs; a file is added once for each non-OK RESPONSE that carries
     * its identifier.
     */
    private final ArrayList<GNAlbumIdAttributes> noMatchResponses = new ArrayList<GNAlbumIdAttributes>();

    GNAlbumIDPostHandler(GNConfig config, GNSearchResultReady resultReady, GNAlbumIDSearchResult result, FPXCallback callback,
                         ArrayList<GNAlbumIdAttributes> files, boolean isRecursiveCall) {
        super(config, resultReady, result, callback);
        this.albumIdResult = result;
        this.files = files;
        this.isRecursiveCall = isRecursiveCall;
    }

    ArrayList<GNAlbumIdAttributes> getNo_MatchResponses() {
        return noMatchResponses;
    }

    @Override
    public String formatXML() {
        // isRecursiveCall is passed on to the query, which decides from it how this group of files
        // is asked about.
        GNAlbumIDQuery query = new GNAlbumIDQuery(isRecursiveCall, files, config, albumIdResult, false,
                config.getBooleanProperty("content.coverArt"), config.getProperty("content.coverart.sizepreference"),
                config.getProperty("content.link.preferredsource"), config.getBooleanProperty("content.coverart.genrecoverart"),
                false, false, false, false, false, null, config.getProperty("content.genre.level"), null,
                false, false, false, false, null, null, null);
        return GNQuery.formatRequestQuery(config.getProperty("clientId"), config.getProtectedProperty("userId"),
                config.getProperty("version"), config.getProperty("content.lang"), query, config.getProperty("content.country"));
    }

    /** One RESPONSE per file, named by its IDENT. */
    @Override
    protected void parseResponses(Node body) {
        ArrayList<GNAlbumIDSearchResponse> matches = new ArrayList<GNAlbumIDSearchResponse>();
        for (Node response : GNDOM.childNodesNamed(body, "RESPONSE")) {
            String identifier = GNDOM.attributeValue(response, "IDENT");
            String status = GNDOM.attributeValue(response, "STATUS");
            if (status.equals("OK")) {
                for (Node album : GNDOM.childNodesNamed(response, "ALBUM")) {
                    for (Node track : GNDOM.childNodesNamed(album, "TRACK")) {
                        // One match per track: a RESPONSE with one ALBUM holding two TRACK
                        // elements adds two matches with the same identifier.
                        matches.add(new GNAlbumIDSearchResponse(identifier, parseTrack(status, album, track)));
                    }
                }
            } else {
                // The IDENT is compared with each file's identifier; when no file has that
                // identifier, the response is recorded nowhere.
                for (GNAlbumIdAttributes file : files) {
                    if (file.getIdentifier().equals(identifier)) {
                        noMatchResponses.add(file);
                    }
                }
            }
        }
        // Read, extend and write back while holding the result's monitor, so code that locks the
        // same object never sees the array half replaced; three earlier responses plus two new
        // matches give five, in that order.
        synchronized (albumIdResult) {
            ArrayList<GNAlbumIDSearchResponse> all = new ArrayList<GNAlbumIDSearchResponse>(Arrays.asList(albumIdResult.getResponses()));
            all.addAll(matches);
            albumIdResult.setResponses(all.toArray(new GNAlbumIDSearchResponse[all.size()]));
        }
    }
}
