/*
 * Parses album bundle XML into a GNBundleData holding the album's id, title, artist, language,
 * tracks and external ids. parse builds a fresh GNBundleData, stores error 5002 when the XML
 * cannot be parsed, and otherwise walks every ALBUM child of the root through parseAlbum. Each
 * parseAlbum call overwrites the album fields and lists, so with several ALBUM nodes the last one
 * wins. Missing or failing lookups mostly fall back to "" rather than stopping the parse; a track
 * is dropped only when reading its external ids throws.
 */
package com.ixdavan.mmid.MobileSDK;

import java.util.ArrayList;

import org.w3c.dom.Node;

class GNParseBundleXML {
    private String responseXML;
    private GNBundleData bundleData;
    
    /**
     * inner (non-static) class, so instances are created with this.new.
     */
    class Track {
        String gnid;
        String trackTitle;
        String artist;
        String language;
        ArrayList<ExternalID> TrackExternalIDs;
    }
    
    class ExternalID {
        String exID;
        String source;
    }

    /**
     * ErrCode stays 0 and ErrMessage null unless the XML cannot be parsed.
     */
    class GNBundleData {
        String gnid;
        String albumTitle;
        String language;
        String albumArtist;
        String albumReleaseYear;
        ArrayList<Track> albumTracks;
        ArrayList<ExternalID> albumExternalIDs;
        int ErrCode;
        String ErrMessage;
    }

    public GNParseBundleXML(String xml) {
        this.responseXML = xml;
    }

    /**
     * each call replaces bundleData, so a second call starts from an empty GNBundleData.
     */
    public GNBundleData parse() {
        bundleData = new GNBundleData();
        Node n = GNDOM.parseDOM(this.responseXML);
        if (n == null) {
            bundleData.ErrCode = 5002;
            bundleData.ErrMessage = "webservices xml can't be parsed";
        } else {
            this.parseResponses(n);
        }
        return bundleData;
    }

    protected void parseResponses(Node n) {
        this.parseAlbumSearchResponses(n);
    }

    private void parseAlbumSearchResponses(Node n) {
        ArrayList<GNSearchResponse> al = new ArrayList<GNSearchResponse>();

        // only direct ALBUM children of the root node are read.
        ArrayList<Node> children = GNDOM.childNodesNamed(n, "ALBUM");
        for (Node albumNode : children) {
            parseAlbum(albumNode, al);
        }
    }

    private void parseAlbum(Node albumNode, ArrayList<GNSearchResponse> al) {
        String gnid = GNDOM.singleChildNodeValue(albumNode, "GNID");
        // the language is the LANG attribute of the PACKAGE_LANG child, not its text.
        String language = GNDOM.attributeValue(GNDOM.singleChildNodeNamed(albumNode,"PACKAGE_LANG"), "LANG");
        String albumArtist = parseArtist(albumNode);
        String albumTitle = parseAlbumTitle(albumNode);
        bundleData.albumArtist = albumArtist;
        bundleData.albumArtist = albumArtist;
        bundleData.albumTitle = albumTitle;
        bundleData.language = language;
        bundleData.gnid = gnid;
        
        ArrayList<Node> trackArray =  GNDOM.childNodesNamed(albumNode, "TRACK");
        ArrayList<Track> tracks = new ArrayList<Track>();
        // the list is attached before filling, so bundleData always has a track list even when no
        // TRACK children exist.
        bundleData.albumTracks = tracks; 
        for(int i = 0 ; i < trackArray.size() ; i++)
        {
            Track track = parseTrack(trackArray.get(i));
            // a null track means its external ids could not be read; it is skipped rather than
            // added.
            if(track != null)
            {
                tracks.add(track);
            }
        }
        
        ArrayList<Node> albumExIdArray=  GNDOM.childNodesNamed(albumNode, "EXTERNAL_ID");
        ArrayList<ExternalID> albumExRef = new ArrayList<ExternalID>();
        bundleData.albumExternalIDs = albumExRef;
        for(int i = 0 ; i < albumExIdArray.size() ; i++) {
            ExternalID ExId = parseExternalIDs(albumExIdArray.get(i));
            if(ExId != null){
                albumExRef.add(ExId);
            }
        }
    }
    
    /**
     * VALUE and SRC each fall back to "" when their lookup throws, so a missing child still yields
     * an ExternalID, e.g. an id with VALUE but no SRC keeps source "".
     */
    private ExternalID parseExternalIDs(Node externalIDNode){
        ExternalID ex = null;
        try{
            ex = this.new ExternalID();
        }catch(Exception e){
            return null;
        }
        try{
            ex.exID = GNDOM.singleChildNodeValue(externalIDNode, "VALUE");
        }catch(Exception e){
            try{
              ex.exID = "";
            }catch (Exception e1){       
                return null;
            }
        }
        try{
          ex.source = GNDOM.singleChildNodeValue(externalIDNode, "SRC");
        }catch(Exception e){
        try{
            ex.source = "";
        }catch (Exception e1){       
            return null;
        }
        }
        return ex;
    }
    
    /**
     * gnid, title and artist each fall back to "" on failure, but any exception while reading
     * external ids drops the whole track by returning null.
     */
    private Track parseTrack(Node trackNode){
        Track track = null;
        try{
            track = this.new Track();
        }catch(Exception e){
            return null;
        }
        try{
            track.gnid = GNDOM.singleChildNodeValue(trackNode, "GNID");
        }catch(Exception e){
            try{
              track.gnid = "";
            }catch (Exception e1){       
                return null;
            }
        }   
        try{
            // track titles use the same TITLE_OFFICIAL then DISPLAY path as the album title.
            track.trackTitle = parseAlbumTitle(trackNode);
        }catch(Exception e){
            try{
              track.trackTitle = "";
            }catch (Exception e1){       
                return null;
            }
        }
        
        try{
            ArrayList<Node> trackExIdArray= GNDOM.childNodesNamed(trackNode, "EXTERNAL_ID");
            ArrayList<ExternalID> trackExRef = new ArrayList<ExternalID>();
            track.TrackExternalIDs = trackExRef;
            for(int i = 0 ; i < trackExIdArray.size() ; i++) {
                ExternalID ExId = parseExternalIDs(trackExIdArray.get(i));
                if(ExId != null){
                    trackExRef.add(ExId);
                }
            }
        }catch(Exception e){
            return null;
        }
        try{
            track.artist = parseArtist(trackNode);
        }catch(Exception e){
            try{
                track.artist = "";
            }catch (Exception e1){       
                 return null;
            }
        }
        return track;
    }

    /**
     * reads TITLE_OFFICIAL then its DISPLAY child; any exception along that path gives "".
     */
    private String parseAlbumTitle(Node titleNode) {
    	try{
    		return GNDOM.singleChildNodeValue(GNDOM.singleChildNodeNamed(titleNode,"TITLE_OFFICIAL"),"DISPLAY");
    	}catch (Exception e){	
    		return "";
    	}
    }

    /**
     * reads ARTIST, then NAME_OFFICIAL, then DISPLAY; any exception along that path gives "".
     */
    private String parseArtist(Node artistNode) {
    	try{
    		return GNDOM.singleChildNodeValue(GNDOM.singleChildNodeNamed(GNDOM.singleChildNodeNamed(artistNode,"ARTIST"),"NAME_OFFICIAL"),"DISPLAY");
    	}catch (Exception e){
    		return "";
    	}
    }

}
