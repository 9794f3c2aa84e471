/*
 * Runs one fingerprint lookup against the web service and writes what comes back into a
 * GNSearchResult. formatXML builds the signed query from the result's fingerprint and the config's
 * properties. doPost sends it as a blocking call under a timer, and postResult takes the answer,
 * turns an HTTP failure into an error code and parses the XML of a 200 answer. httpStatusCode
 * serves as the guard that lets only one answer in, and the fields are protected so that handlers
 * overriding parseResponses share this path.
 */
package com.ixdavan.mmid.MobileSDK;

import org.w3c.dom.Node;

import java.util.ArrayList;

/**
 * Looks up the fingerprint that the result holds (ALBUM_FINGERPRINT, the best match with its cover)
 * and turns the answer's ALBUM/TRACK into the result's responses. The other post handlers read
 * their answers with its album parser.
 */
class GNAlbumCoverArtPostHandler implements GNPostHandler {

    protected GNConfig config;
    protected GNSearchResultReady resultReady;
    protected GNSearchResult result;
    protected FPXCallback callback;
    /**
     * Stays -1 until postResult takes an answer; any other value turns away every later answer,
     * even a later 200.
     */
    protected int httpStatusCode = -1;
    /**
     * Raw answer as received, kept even when it carries an HTTP error or fails to parse.
     */
    protected String resultData;

    GNAlbumCoverArtPostHandler(GNConfig config, GNSearchResultReady resultReady, GNSearchResult result, FPXCallback callback) {
        this.config = config;
        this.resultReady = resultReady;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public String formatXML() {
        GNAssert.Assert(result != null, "result is null");
        // Read once into a final local so the anonymous query can use it when it formats its XML.
        final String fingerprint = result.getFingerprintData();
        GNQuery query = new GNQuery() {
            @Override
            String formatXML() {
                return "<QUERY CMD=\"ALBUM_FINGERPRINT\">\n<MODE>SINGLE_BEST_COVER</MODE>\n"
                        + new GNMIDFileFingerprintQueryElement(fingerprint).formatXML() + "</QUERY>\n";
            }
        };
        // The user id comes from the protected properties; the client id, version, language and
        // country are plain properties.
        return GNQuery.formatAuthQuery(config.getProperty("clientId"), config.getProtectedProperty("userId"),
                config.getProperty("version"), config.getProperty("content.lang"), query, config.getProperty("content.country"));
    }

    @Override
    public void doPost(String query) {
        // The handler itself is passed in, so the web service can answer through it.
        FpxWebService webservice = new FpxWebService(query, true, config, this, callback);
        webservice.setTimerAndWebservicesBlockingPost(60);
        webservice.webservicesBlockingPost();
        // The timer is set before the blocking post and cancelled once the post returns.
        webservice.cancelTimer();
    }

    /**
     * Synchronized so that the check and the set of httpStatusCode happen as one step when the
     * timer and the post answer from different threads.
     */
    @Override
    public synchronized void postResult(String resultXml, int statusCode, String message) {
        // the timer's timeout and the post itself may both answer: the first one counts
        if (httpStatusCode != -1) {
            return;
        }
        resultData = resultXml;
        httpStatusCode = statusCode;
        // Only a 200 reaches parsing; a 200 with no body, or with a body GNDOM can't parse, gets
        // error 5002.
        if (!setHttpError(result, statusCode, message)) {
            Node node = resultXml == null ? null : GNDOM.parseDOM(resultXml);
            if (node == null) {
                result.setErrCode(5002);
                result.setErrMessage("webservices xml can't be parsed");
            } else {
                parseResponses(node);
            }
        }
    }

    /**
     * An answer other than 200 as the result's error, and whether it was one. 408 and 500 are tested
     * before the generic non-200 branch; otherwise they would get 5000. A 500 keeps the server message
     * without the status prefix.
     */
    static boolean setHttpError(GNSearchResult result, int statusCode, String message) {
        // Example: a 404 with message "Not Found" gets 5000 and "webservices http status: 404 :
        // Not Found", and true is returned; a 200 leaves the result as it was and returns false.
        if (statusCode == 408) {
            result.setErrCode(5001);
            result.setErrMessage("webservices http status: " + statusCode + " : " + message);
        } else if (statusCode == 500) {
            result.setErrCode(5004);
            result.setErrMessage(message);
        } else if (statusCode != 200) {
            result.setErrCode(5000);
            result.setErrMessage("webservices http status: " + statusCode + " : " + message);
        } else {
            return false;
        }
        return true;
    }

    protected void parseResponses(Node body) {
        parseAlbumCovertArtResponses(body);
    }

    /** NO_MATCH: status 9000; ERROR: error 5000; else one response per ALBUM's TRACK. */
    protected void parseAlbumCovertArtResponses(Node body) {
        // The parsed array holds the status at 0, the error text at 1 and the node holding the
        // albums at 2.
        Object[] parsed = GNDOM.parseResponse(body);
        String status = (String) parsed[0];
        if (status.equals("NO_MATCH")) {
            result.setStatusCode(9000);
            return;
        }
        if (!status.equals("OK")) {
            result.setErrMessage("webservices error: " + parsed[1]);
            result.setErrCode(5000);
            return;
        }
        ArrayList<GNSearchResponse> responses = new ArrayList<GNSearchResponse>();
        // Responses follow document order: two ALBUMs with 3 and 2 TRACKs give 5 responses, and an
        // OK answer with no ALBUM gives an empty array rather than status 9000.
        for (Node album : GNDOM.childNodesNamed((Node) parsed[2], "ALBUM")) {
            for (Node track : GNDOM.childNodesNamed(album, "TRACK")) {
                responses.add(parseTrack(status, album, track));
            }
        }
        result.setResponses(responses.toArray(new GNSearchResponse[responses.size()]));
    }

    /** One TRACK of an ALBUM; the track's artist is the album's where the track names none. */
    static GNSearchResponse parseTrack(String status, Node album, Node track) {
        String albumArtist = GNDOM.singleChildNodeValue(album, "ARTIST");
        String trackArtist = GNDOM.optionalSingleChildNodeValue(track, "ARTIST");
        String cover = null;
        // Where an album has several COVERART URLs the last one is kept; URLs of other types are
        // ignored.
        for (Node url : GNDOM.childNodesNamed(album, "URL")) {
            if (GNDOM.attributeValue(url, "TYPE").equals("COVERART")) {
                cover = GNDOM.getNodeValue(url);
            }
        }
        GNDescriptor[] albumGenre = genres(album);
        GNDescriptor[] trackGenre = genres(track);
        GNDescriptor[] none = new GNDescriptor[0];
        // The track's genres are used when it has any, else the album's, while the album's own
        // genres are always passed as well; the same empty array fills every descriptor slot that
        // this query does not return.
        return new GNSearchResponse(status,
                GNDOM.singleChildNodeValue(album, "TITLE"), null,
                albumArtist, null, null,
                trackArtist != null ? trackArtist : albumArtist, null, null,
                GNDOM.singleChildNodeValue(track, "TITLE"), GNDOM.singleChildNodeValue(track, "GN_ID"), null,
                cover == null ? null : new GNCoverArt(cover),
                GNDOM.singleChildNodeValue(album, "GN_ID"), GNDOM.optionalSingleChildNodeValue(album, "DATE"),
                GNLinkData.parseLinkData(album), GNLinkData.parseLinkData(track),
                GNDOM.optionalSingleChildNodeValue(album, "TRACK_COUNT"), GNDOM.optionalSingleChildNodeValue(track, "TRACK_NUM"),
                GNDOM.optionalSingleChildNodeValue(track, "MATCH_POSITION"), GNDOM.optionalSingleChildNodeValue(track, "DURATION"),
                null, null, null,
                trackGenre.length > 0 ? trackGenre : albumGenre, albumGenre,
                none, none, none, none, none, none, none, none,
                null, false, GNDOM.optionalSingleChildNodeValue(album, "PKG_LANG"));
    }

    /**
     * Each GENRE child becomes a descriptor from its ID and ORD attributes and its text, sorted by
     * GNDescriptorComparator; a node without GENRE children gives an empty array.
     */
    private static GNDescriptor[] genres(Node node) {
        ArrayList<Node> nodes = GNDOM.childNodesNamed(node, "GENRE");
        GNDescriptor[] genres = new GNDescriptor[nodes.size()];
        for (int i = 0; i < genres.length; i++) {
            Node genre = nodes.get(i);
            genres[i] = new GNDescriptor(GNDOM.attributeValue(genre, "ID"), GNDOM.attributeValue(genre, "ORD"), GNDOM.getNodeValue(genre));
        }
        java.util.Arrays.sort(genres, new GNDescriptorComparator());
        return genres;
    }
}
