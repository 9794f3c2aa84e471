/*
 * Builds an album text-search request from an artist, album and track and turns the XML reply into
 * one search response per track. formatXML reads the query options from config, wraps a
 * GNAlbumSearchQuery in an authenticated query and clears coverArtPost. parseResponses then picks
 * the parser from that flag: either the superclass cover-art parser or the album-search path. The
 * album-search path reads the reply status, hands each ALBUM to parseAlbum and each TRACK to
 * parseTrack, and stores the collected responses in the shared result. The status field links the
 * steps: parseAlbumSearchResponses sets it and parseTrack copies it into every response.
 */
package com.ixdavan.mmid.MobileSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.w3c.dom.Node;

@SuppressWarnings("CheckStyle")
class GNTextSearchPostHandler extends GNAlbumCoverArtPostHandler
{
    /**
      * Constructor
      * 
      * @param config    GNConfig, the configuration
      * @param notify    GNSearchResultReady, the interface to notify results
      * @param result    GNSearchResult, the search result
      * @param callback  FPXCallback, the callback function
      * @param artist    String, the artist name
      * @param album     String, the album name
      * @param track     String, the track name
     */
    GNTextSearchPostHandler(GNConfig config, GNSearchResultReady notify, GNSearchResult result, FPXCallback callback, String artist, String album, String track)
    {
        // The superclass keeps config, notifier, result and callback; this class writes into that
        // result while parsing.
        super(config, notify, result, callback);

        // The three search terms are held until formatXML builds the query from them.
        this.artist = artist;
        this.album = album;
        this.track = track;
    }

    
    public String formatXML()
    {
        // Config values are read on every call, so a config change affects the next request that
        // is built.
        String clientid = config.getProperty("clientId");
        String userid = config.getProtectedProperty("userId");
        String contentLang = config.getProperty("content.lang");
        String version = config.getProperty("version");
        String contentCountry = config.getProperty("content.country");

        // Checked before the request is built because the parse methods later write status, errors
        // and responses into this result.
        GNAssert.Assert(result != null, "result is null");
        
        boolean contentCoverArt = config.getBooleanProperty("content.coverArt");
        String coverArtSizePreference = config.getProperty("content.coverart.sizepreference");
        boolean generategenrecoverart = config.getBooleanProperty("content.coverart.genrecoverart");
        String contentLinkPreferredSource = config.getProperty("content.link.preferredsource");
        String contentGenreLevel = config.getProperty("content.genre.level");
        
        // The four literal flags are the same for every text search; only the config-derived
        // options and the search terms change between requests.
        GNAlbumSearchQuery query = new GNAlbumSearchQuery(artist,
                                                     album,
                                                     track,
                                                     contentCoverArt,
                                                     coverArtSizePreference,
                                                     generategenrecoverart,
                                                     true,
                                                     false,
                                                     false,
                                                     false,
                                                     contentLinkPreferredSource, //content link preferredsource
                                                     contentGenreLevel); //content genre level

        // Clearing the flag sends the reply to this request through parseAlbumSearchResponses
        // rather than the cover-art parser.
        coverArtPost = false;
        return GNQuery.formatAuthQuery(clientid, userid, version, contentLang, query, contentCountry);
    }

    
    /**
     * Chooses the parser from coverArtPost, which formatXML sets before the request goes out.
     */
    protected void parseResponses(Node body)
    {
        if (coverArtPost)
        {
            super.parseAlbumCovertArtResponses(body);

            // A fingerprint no-match status after cover-art parsing becomes code 9002, the same
            // code the NO_MATCH branch of the album-search path sets.
            if (result.isFingerprintSearchNoMatchStatus())
                result.setStatusCode(9002);
        }
        else
        {
            parseAlbumSearchResponses(body);
        }
    }


    private void parseAlbumSearchResponses(Node body)
    {
        // The returned array is read by position: index 0 is the status string, 1 the message and
        // 2 the data node.
        Object ret[] = GNDOM.parseResponse(body);

        String status = (String)ret[0];
        String message = (String)ret[1];
        Node data = (Node)ret[2];
        
        // On NO_MATCH the method returns before calling setResponses, so this reply adds no
        // responses.
        if (status.equals("NO_MATCH"))       // check for NO_MATCH
        {
            result.setStatusCode(9002);
            return;
        }
        else if (status.equals("ERROR"))      // check for ERROR
        {
            
            // The service message is prefixed and paired with error code 5000; no responses are
            // set.
            result.setErrMessage("webservices error: " + message);
            result.setErrCode(5000);
            return;
        }

        // Any status other than NO_MATCH or ERROR gets here and is kept so that parseTrack can
        // pass it into each response.
        this.status = status;
        ArrayList<GNSearchResponse> list = new ArrayList<GNSearchResponse>();

        // Every album appends its tracks to the same list, so responses follow document order,
        // album by album and then track by track.
        ArrayList<Node> albums = GNDOM.childNodesNamed(data, "ALBUM");
        for (Node album : albums)
        {
            parseAlbum(album, list);
        }

        // Zero albums, or albums with no TRACK children, give an empty array rather than no call
        // to setResponses.
        GNSearchResponse[] responses = new GNSearchResponse[list.size()];
        responses = list.toArray(responses);
        result.setResponses(responses);
    }

    /**
     * Gathers the album-level fields once and passes them to parseTrack for each TRACK. The album
     * itself adds no response, so an album with no tracks leaves no trace in the result.
     */
    private void parseAlbum(Node node, ArrayList<GNSearchResponse> responses)
    {
        // album stuff
        String albumGnId = GNDOM.singleChildNodeValue(node, "GN_ID");
        String albumArtist = GNDOM.singleChildNodeValue(node, "ARTIST");
        String pkgLang = GNDOM.optionalSingleChildNodeValue(node, "PKG_LANG");
        GNDescriptor[] albumGenre = parseGenre(node);
        GNDescriptor[] albumOrigin = parseOrigin(node);
        GNDescriptor[] albumEra = parseEra(node);
        GNDescriptor[] albumType = parseArtistType(node);
        String albumArtistYomi = null;
        String albumArtistBetsumei = null;

        // Each matching node overwrites the earlier value, so with two aim-yomi nodes the second
        // one is kept; other DATASOURCE values are ignored.
        ArrayList<Node> albumARTIST_PHONETICs = GNDOM.childNodesNamed(node, "ARTIST_PHONETIC");
        for (Node albumARTIST_PHONETIC : albumARTIST_PHONETICs)
        {
            String datasource = GNDOM.attributeValue(albumARTIST_PHONETIC, "DATASOURCE");
            if (datasource.equals("aim-yomi"))
            {
                albumArtistYomi = GNDOM.getNodeValue(albumARTIST_PHONETIC);
            }
            else if (datasource.equals("aim-betsumei"))
            {
                albumArtistBetsumei = GNDOM.getNodeValue(albumARTIST_PHONETIC);
            }
        }

        String albumTitle = GNDOM.singleChildNodeValue(node, "TITLE");
        String albumTitleYomi = null;
        // Only aim-yomi is read for the title, and the last matching node wins.
        ArrayList<Node> albumTITLE_PHONETICs = GNDOM.childNodesNamed(node, "TITLE_PHONETIC");
        for (Node albumTITLE_PHONETIC : albumTITLE_PHONETICs)
        {
            String datasource = GNDOM.attributeValue(albumTITLE_PHONETIC, "DATASOURCE");
            if (datasource.equals("aim-yomi"))
            {
                albumTitleYomi = GNDOM.getNodeValue(albumTITLE_PHONETIC);
            }
        }

        // urls
        String albumReviewUrl = null; 
        String albumArtistBioUrl = null;
        String albumArtistImgUrl = null; 

        // The first URL of each type is kept and later ones of the same type are skipped. For
        // example, with two REVIEW URLs the first is used. Types other than the three checked are
        // ignored.
        ArrayList<Node> urls = GNDOM.childNodesNamed(node, "URL");
        for (Node url : urls)
        {
            String type = GNDOM.attributeValue(url, "TYPE");
            if (type.equals("REVIEW")) 
            {
                if (albumReviewUrl == null)
                    albumReviewUrl = GNDOM.getNodeValue(url);
                continue;
            }

            if (type.equals("ARTIST_BIOGRAPHY"))
            {
                if (albumArtistBioUrl == null)
                    albumArtistBioUrl = GNDOM.getNodeValue(url);
                continue;
            }

            if (type.equals("ARTIST_IMAGE"))
            {
                if (albumArtistImgUrl == null)
                    albumArtistImgUrl = GNDOM.getNodeValue(url);
            }
        }

        String trackCount = GNDOM.singleChildNodeValue(node, "TRACK_COUNT");
        String topGenre = null;
        String topGenreId = null;
        // The top genre is the first entry after parseGenre has sorted the array, so it depends on
        // that comparator's order; with no GENRE children both values stay null.
        if (albumGenre.length > 0)
        {
            topGenre = albumGenre[0].getData();
            topGenreId = albumGenre[0].getId();
        }
        String date = GNDOM.optionalSingleChildNodeValue(node, "DATE");
        // Album links are parsed once and the same array goes into every track response of this
        // album.
        GNLinkData[] allAlbumLinksData = GNLinkData.parseLinkData(node);

        // tracks
        ArrayList<Node> tracks = GNDOM.childNodesNamed(node, "TRACK");
        for (Node track : tracks)
        {
            // Each track receives the album values by parameter, so a change parseTrack makes to a
            // parameter does not reach the next track.
            parseTrack(track,
                responses,
                albumGnId, 
                albumArtist, 
                albumArtistYomi, 
                albumArtistBetsumei, 
                albumTitle, 
                albumTitleYomi, 
                date, 
                topGenre, 
                topGenreId, 
                allAlbumLinksData, 
                trackCount, 
                albumReviewUrl,  
                albumArtistBioUrl, 
                albumArtistImgUrl, 
                albumGenre, 
                albumOrigin, 
                albumEra, 
                albumType, 
                pkgLang);
        }
    }


    /**
     * Builds exactly one response per call by merging the track's own fields with album fallbacks.
     * Genre, mood and tempo come from the track alone, while origin, era, type, artist and artist
     * phonetics fall back to the album.
     */
    private void parseTrack(Node track, ArrayList<GNSearchResponse> responses, 
        String albumGnId,             // from album info
        String albumArtist,           // from album info
        String albumArtistYomi,       // from album info
        String albumArtistBetsumei,   // from album info
        String albumTitle,            // from album info
        String albumTitleYomi,        // from album info
        String date,                  // from album info
        String topGenre,              // from album info
        String topGenreId,            // from album info
        GNLinkData[] allAlbumLinksData, 
        String trackCount,            // from album info
        String albumReviewUrl,        // from album info
        String albumArtistBioUrl,     // from album info
        String albumArtistImgUrl,     // from album info
        GNDescriptor[] allAlbumGenre, 
        GNDescriptor[] allAlbumOrigin, 
        GNDescriptor[] allAlbumEra, 
        GNDescriptor[] allAlbumType, 
        String pkgLang)               // from album info
    {
        // track stuff:
        String trackNumber = GNDOM.singleChildNodeValue(track, "TRACK_NUM");
        String trackTitle = GNDOM.singleChildNodeValue(track, "TITLE");
        String trackGnId = GNDOM.singleChildNodeValue(track, "GN_ID");
        // Track genre has no album fallback; the album genre goes into the response as a separate
        // field.
        GNDescriptor[] trackGenre = parseGenre(track);
        GNDescriptor[] trackMood = parseMood(track);
        GNDescriptor[] trackTempo = parseTempo(track);
        GNDescriptor[] trackOrigin = parseOrigin(track);
        // preferred origin, track else album
        if ((trackOrigin.length == 0) || (trackOrigin == null))
        {
            trackOrigin = allAlbumOrigin;
        }
        
        GNDescriptor[] trackEra = parseEra(track);
        // preferred era, track else album
        if ((trackEra.length == 0) || (trackEra == null))
        {
            trackEra = allAlbumEra;
        }
        
        // Same fallback as origin and era: an empty track result uses the album's artist types.
        GNDescriptor[] trackType = parseArtistType(track);
        // preferred type, track else album
        if ((trackType.length == 0) || (trackType == null))
        {
            trackType = allAlbumType;
        }
        
        String trackTitleYomi = null;
        // Title phonetics are taken only from the track, with no album fallback; the last aim-yomi
        // node wins.
        ArrayList<Node> trackTITLE_PHONETICs = GNDOM.childNodesNamed(track, "TITLE_PHONETIC");
        for (Node trackTITLE_PHONETIC : trackTITLE_PHONETICs)
        {
            String datasource = GNDOM.attributeValue(trackTITLE_PHONETIC, "DATASOURCE");
            if (datasource.equals("aim-yomi"))
            {
                trackTitleYomi = GNDOM.getNodeValue(trackTITLE_PHONETIC);
            }
        }

        String trackArtist = GNDOM.optionalSingleChildNodeValue(track, "ARTIST");
        String trackArtistYomi = null;
        String trackArtistBetsumei = null;
        
        // Artist phonetics are read only when the track names its own artist; otherwise the album
        // artist is used.
        if (trackArtist != null)
        {
            ArrayList<Node> trackARTIST_PHONETICs = GNDOM.childNodesNamed(track, "ARTIST_PHONETIC");
    
            for (Node trackARTIST_PHONETIC : trackARTIST_PHONETICs)
            {
                String datasource = GNDOM.attributeValue(trackARTIST_PHONETIC, "DATASOURCE");
                if (datasource.equals("aim-yomi"))
                {
                    trackArtistYomi = GNDOM.getNodeValue(trackARTIST_PHONETIC);
                }
                else if (datasource.equals("aim-betsumei"))
                {
                    trackArtistBetsumei = GNDOM.getNodeValue(trackARTIST_PHONETIC);
                }
            }
        }
        else
        {
            trackArtist = albumArtist;
        }

        // if no track info, use album info
        if (trackArtistYomi == null)
        {
            // This fallback also applies when the track has its own ARTIST but no matching
            // phonetic, so a track artist can carry the album artist's phonetic.
            trackArtistYomi = albumArtistYomi;
        }
        // if no track info, use album info
        if (trackArtistBetsumei == null)
        {
            trackArtistBetsumei = albumArtistBetsumei;
        }

        // urls
        String trackArtistBioUrl = null;
        String trackArtistImgUrl = null;

        // The first URL of each type wins. Reassigning the album URL parameters changes only this
        // track's response, so the next track starts again from the album's URLs.
        ArrayList<Node> urls = GNDOM.childNodesNamed(track, "URL");
        for (Node url : urls)
        {
            String type = GNDOM.attributeValue(url, "TYPE");
            if (type.equals("ARTIST_BIOGRAPHY"))
            {
                if (trackArtistBioUrl == null)
                {
                    trackArtistBioUrl = GNDOM.getNodeValue(url);

                    // track URL overrides the album one
                    albumArtistBioUrl = trackArtistBioUrl;
                }
                continue;
            }

            if (type.equals("ARTIST_IMAGE"))
            {
                if (trackArtistImgUrl == null)
                {
                    trackArtistImgUrl = GNDOM.getNodeValue(url);

                    // track URL overrides the album one
                    albumArtistImgUrl = trackArtistImgUrl;
                }
            }
        }

        // Track links are parsed for each track and stored next to the album-wide links.
        GNLinkData[] allTrackLinksData = GNLinkData.parseLinkData(track);

        // Arguments are positional; status comes from the field set in parseAlbumSearchResponses,
        // and the null and true literals are fixed for text-search responses.
        GNSearchResponse response = new GNSearchResponse(
            status,
            albumTitle,
            albumTitleYomi,
            albumArtist,
            albumArtistYomi,
            albumArtistBetsumei,
            trackArtist,
            trackArtistYomi,
            trackArtistBetsumei,
            trackTitle,
            trackGnId,
            trackTitleYomi,
            null,
            albumGnId,
            date,
            allAlbumLinksData,
            allTrackLinksData,
            trackCount,
            trackNumber,
            null,
            null,
            albumReviewUrl,
            albumArtistBioUrl,
            albumArtistImgUrl,
            trackGenre,
            allAlbumGenre,
            trackMood,
            trackTempo,
            trackOrigin,
            allAlbumOrigin, 
            trackEra, 
            allAlbumEra, 
            trackType, 
            allAlbumType, 
            null,
            true,
            pkgLang);

        // Appending to the caller's list is the only output of this method.
        responses.add(response);
    }

    /**
     * Reads the ID, ORD and text of each GENRE child; only genres carry ORD. The list is sorted
     * with GNDescriptorComparator, and parseAlbum relies on that order for its top genre. With no
     * children the result is a zero-length array, not null.
     */
    private GNDescriptor[] parseGenre(Node item)
    {
        ArrayList<GNDescriptor> arrList = new ArrayList<GNDescriptor>();

        ArrayList<Node> genres = GNDOM.childNodesNamed(item, "GENRE");
        for (Node g : genres)
        {
            String id = GNDOM.attributeValue(g, "ID");
            String data = GNDOM.getNodeValue(g);
            String ord = GNDOM.attributeValue(g, "ORD");
            arrList.add(new GNDescriptor(id, ord, data));
        }

        // sort the genre descriptors
        if(arrList.size() > 0)
        {
            Comparator<GNDescriptor> comp = new GNDescriptorComparator();
            Collections.sort(arrList, comp);
        }

        GNDescriptor[] genres_temp = new GNDescriptor[arrList.size()];
        genres_temp = arrList.toArray(genres_temp);
        return genres_temp;
    }

    /**
     * Same pattern as parseGenre without ORD or sorting, so moods keep document order; no MOOD
     * children gives a zero-length array.
     */
    private GNDescriptor[] parseMood(Node item)
    {
        ArrayList<GNDescriptor> arrList = new ArrayList<GNDescriptor>();

        ArrayList<Node> moods = GNDOM.childNodesNamed(item, "MOOD");
        for (Node g : moods)
        {
            String id = GNDOM.attributeValue(g, "ID");
            String data = GNDOM.getNodeValue(g);
            arrList.add(new GNDescriptor(id, null, data));
        }

        GNDescriptor[] moods_temp = new GNDescriptor[arrList.size()];
        moods_temp = arrList.toArray(moods_temp);
        return moods_temp;
    }

    /**
     * Unsorted like parseMood, so tempos keep document order.
     */
    private GNDescriptor[] parseTempo(Node item)
    {
        ArrayList<GNDescriptor> arrList = new ArrayList<GNDescriptor>();

        ArrayList<Node> tempos = GNDOM.childNodesNamed(item, "TEMPO");
        for (Node g : tempos)
        {
            String id = GNDOM.attributeValue(g, "ID");
            String data = GNDOM.getNodeValue(g);
            arrList.add(new GNDescriptor(id, null, data));
        }

        GNDescriptor[] tempos_temp = new GNDescriptor[arrList.size()];
        tempos_temp = arrList.toArray(tempos_temp);
        return tempos_temp;
    }

    /**
     * Returns a zero-length array when there is no ARTIST_ORIGIN, which is the case parseTrack
     * checks before falling back to the album.
     */
    private GNDescriptor[] parseOrigin(Node item)
    {
        ArrayList<GNDescriptor> arrList = new ArrayList<GNDescriptor>();

        ArrayList<Node> origins = GNDOM.childNodesNamed(item, "ARTIST_ORIGIN");
        for (Node g : origins)
        {
            String id = GNDOM.attributeValue(g, "ID");
            String data = GNDOM.getNodeValue(g);
            arrList.add(new GNDescriptor(id, null, data));
        }

        GNDescriptor[] origins_temp = new GNDescriptor[arrList.size()];
        origins_temp = arrList.toArray(origins_temp);
        return origins_temp;
    }

    /**
     * Reads ARTIST_ERA children in document order; an empty result triggers the album fallback in
     * parseTrack.
     */
    private GNDescriptor[] parseEra(Node item)
    {
        ArrayList<GNDescriptor> arrList = new ArrayList<GNDescriptor>();

        ArrayList<Node> eras = GNDOM.childNodesNamed(item, "ARTIST_ERA");
        for (Node g : eras)
        {
            String id = GNDOM.attributeValue(g, "ID");
            String data = GNDOM.getNodeValue(g);
            arrList.add(new GNDescriptor(id, null, data));
        }

        GNDescriptor[] eras_temp = new GNDescriptor[arrList.size()];
        eras_temp = arrList.toArray(eras_temp);
        return eras_temp;
    }

    /**
     * Reads ARTIST_TYPE children in document order; an empty result triggers the album fallback in
     * parseTrack.
     */
    private GNDescriptor[] parseArtistType(Node item)
    {
        ArrayList<GNDescriptor> arrList = new ArrayList<GNDescriptor>();

        ArrayList<Node> types = GNDOM.childNodesNamed(item, "ARTIST_TYPE");
        for (Node type : types)
        {
            String id = GNDOM.attributeValue(type, "ID");
            String data = GNDOM.getNodeValue(type);
            arrList.add(new GNDescriptor(id, null, data));
        }

        GNDescriptor[] types_temp = new GNDescriptor[arrList.size()];
        types_temp = arrList.toArray(types_temp);
        return types_temp;
    }

    
    /**
     * Written for each successful album-search reply and read by every parseTrack call made while
     * parsing that reply.
     */
    private String status;
    
    private String artist;
    private String album;
    private String track;

    /**
     * formatXML sets this to false before each request, and parseResponses reads it to choose a
     * parser.
     */
    private boolean coverArtPost;
}
