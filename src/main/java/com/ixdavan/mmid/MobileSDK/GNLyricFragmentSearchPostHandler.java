/*
 * Builds a lyric-search request from config values and a fragment/artist pair, sends it as one
 * blocking web-service post, and fills the shared GNSearchResult from the reply. formatXML nests a
 * GNLyricFragmentQueryElement inside the authenticated envelope from GNQuery.formatAuthQuery, and
 * doPost hands that string to FpxWebService together with this handler and the callback.
 * postResult takes the raw reply and status, lets the HTTP check record any error, and otherwise
 * parses the XML so that parseResponses can set a status code, an error, or an array of
 * GNSearchResponse on result.
 */
package com.ixdavan.mmid.MobileSDK;

import android.text.TextUtils;

import java.util.ArrayList;

import org.w3c.dom.Node;

// posts a lyric fragment search and parses the result into GNSearchResponses
class GNLyricFragmentSearchPostHandler implements GNPostHandler {
    protected GNConfig          config;
    /**
     * stays -1 until postResult records a real status.
     */
    protected int               httpStatusCode;
    /**
     * raw reply XML; null until postResult stores it.
     */
    protected String            resultData;
    /**
     * output object that postResult and parseResponses write into; it is never replaced here.
     */
    protected GNSearchResult    result;
    private FPXCallback         callback;
    protected String            lyricFragment;
    protected String            artist;
    protected GNSearchResultReady resultReady;
    
    GNLyricFragmentSearchPostHandler(GNConfig config, GNSearchResultReady resultReady, GNSearchResult result, FPXCallback callback, String lyricFragment, String artist) {
        this.config = config;
        this.resultData = null;
        this.httpStatusCode = -1;
        this.resultReady = resultReady;
        this.result = result;
        this.callback = callback;
        this.lyricFragment = lyricFragment;
        this.artist = artist;
    }
    
    String getResultData() {
        return resultData;
    }
    @Override
    public String formatXML() {
        String client = config.getProperty("clientId");
        // the user id comes from the protected property store, unlike the other values.
        String user = config.getProtectedProperty("userId");
        String lang = config.getProperty("content.lang");
        String version = config.getProperty("version");
        String country = config.getProperty("content.country");
        // result has to be set now because the reply handling later writes into it without
        // checking.
        GNAssert.Assert(result != null, "result is null");

        String q = GNQuery.formatAuthQuery(client, user, version, lang,
                new GNLyricFragmentQueryElement(lyricFragment, artist), country);
        
        return q;
    }
    /**
     * renders the inner LYRIC_SEARCH query that formatAuthQuery places after the AUTH block.
     */
    static class GNLyricFragmentQueryElement extends GNQuery {
        protected String lyricFragment;
        protected String artist;

        GNLyricFragmentQueryElement(String lyricFragment, String artist) {
            // encoding keeps markup characters in user text from breaking the XML, e.g. "rock &
            // roll" becomes "rock &amp; roll".
            this.lyricFragment = TextUtils.htmlEncode(lyricFragment);
            this.artist = TextUtils.htmlEncode(artist);
        }

        String formatXML() {
            // the ARTIST element comes first, so the format arguments are artist then
            // lyricFragment, the reverse of the constructor order.
            String element = String.format("<QUERY CMD=\"LYRIC_SEARCH\">\n" + 
                                           "<TEXT TYPE=\"ARTIST\">%s</TEXT>\n" +
                                           "<TEXT TYPE=\"LYRIC_FRAGMENT\">%s</TEXT>\n" +
                                           "</QUERY>\n",
                                           artist,
                                           lyricFragment);
            return element;
        }
    }
    @Override
    public void doPost(String query) {
        FpxWebService webservice = new FpxWebService(query, true, config, this, callback);

        // a timer is armed with 60 before the blocking call and cancelled once the call returns,
        // so it cannot fire after the post has finished.
        webservice.setTimerAndWebservicesBlockingPost(60);

        webservice.webservicesBlockingPost();
        webservice.cancelTimer();
    }
    @Override
    public void postResult(String resultXml, int statusCode, String message) {
        resultData = resultXml;
        httpStatusCode = statusCode;
        // parsing runs only when setHttpError returns false; otherwise result already holds the
        // HTTP error and the reply body is ignored.
        if (!GNAlbumCoverArtPostHandler.setHttpError(result, httpStatusCode, message)) {
            GNAssert.Assert(resultData != null, "resultData is null");
            Node node = GNDOM.parseDOM(resultData);
            if (node == null) {
                // 5002 marks a reply that is not parseable XML, the same code GNParseBundleXML
                // uses.
                result.setErrCode(5002);
                result.setErrMessage("webservices xml can't be parsed");
            } else {
                parseResponses(node);
            }
        }
    }
    protected void parseResponses(Node n) {
        // parseResponse returns an array holding the status string, the status message and the
        // node containing the responses, in that order.
        Object[] parsed = GNDOM.parseResponse(n);
        String status = (String)parsed[0];
        String statusMsg = (String)parsed[1];
        Node responses = (Node)parsed[2];
        
        // NO_MATCH sets only the status 9003 and leaves the responses on result untouched.
        if (status.equals("NO_MATCH")) {
            result.setStatusCode(9003);
            return;
        }

        // ERROR keeps the server's message behind a fixed prefix and uses code 5000.
        if (status.equals("ERROR")) {
            result.setErrMessage("webservices error: " + statusMsg);
            result.setErrCode(5000);
            return;
        }
        
        ArrayList<GNSearchResponse> al = new ArrayList<GNSearchResponse>();
        // one response is built per LYRIC child; with no LYRIC children an empty array is still
        // set on result.
        ArrayList<Node> children = GNDOM.childNodesNamed(responses, "LYRIC");
        for (Node lyricNode : children) {
            GNDOM.singleChildNodeValue(lyricNode, "GN_ID");
            String artist = GNDOM.singleChildNodeValue(lyricNode, "ARTIST");
            String title = GNDOM.singleChildNodeValue(lyricNode, "TITLE");
            String release = null;
            // ALBUM is read only when exactly one such child exists; with none or several, release
            // stays null.
            if(GNDOM.childNodesNamed(lyricNode, "ALBUM").size() == 1) {
            	release = GNDOM.singleChildNodeValue(lyricNode,"ALBUM");
            }
            GNSearchResponse r = new GNSearchResponse(status,release,null,
                                                      artist, null, null,artist,
                                                      null, null, title,
                                                      "", null, null, null, null,
                                                      null, null, null, null, null,
                                                      null, null, null, null, null,
                                                      null, null, null, null, null,
                                                      null, null, null, null, null,true, null);
            al.add(r);
        }
        GNSearchResponse[] rs = al.toArray(new GNSearchResponse[al.size()]);
        result.setResponses(rs);
    }
}
