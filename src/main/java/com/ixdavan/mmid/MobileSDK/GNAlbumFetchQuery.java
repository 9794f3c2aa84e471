/*
 * Builds the XML fragment for an album fetch request made by a single ID, wrapped in a QUERY
 * element with CMD ALBUM_FETCH. The constructor only stores its arguments. formatXML then asks
 * each private helper for an OPTION block and joins the results, so every helper returns either a
 * complete OPTION element or an empty string. SELECT_EXTENDED and SELECT_DETAIL are each built as
 * comma-separated token lists, and the mood, tempo and origin/era/artist-type flags feed both
 * lists.
 */
package com.ixdavan.mmid.MobileSDK;

class GNAlbumFetchQuery extends GNQuery {

    private String  gnId;
    private boolean inlineCoverArtEnabled;
    private String  coverArtSizePreference;
    private boolean fallbackGenreCoverEnabled;
    private boolean linkExtendedEnabled; // extended data
    private boolean artistBiographyExtendedEnabled; // extended data
    private boolean reviewExtendedEnabled; // extended data
    private boolean artistImageExtendedEnabled; // extended data
    /**
     * Level strings only change the output when they equal "EXTENDED"; any other value, including
     * an empty string, adds nothing to SELECT_DETAIL.
     */
    private String  genreLevel;
    private String  moodLevel;
    private String  tempoLevel;
    private String  originLevel;
    private String  eraLevel;
    private String  artistTypeLevel;
    /**
     * These flags add tokens to SELECT_EXTENDED and also decide whether the matching level strings
     * are checked for SELECT_DETAIL.
     */
    private boolean moodFlag;
    private boolean tempoFlag;
    private boolean originFlag;
    private boolean eraFlag;
    private boolean artistTypeFlag;
    private boolean isTwelveToneEnabled;
    private String  preferredLinkSource;

    /**
     * Parameter order differs from field order: preferredLinkSource comes before the level
     * strings, and originLevel, eraLevel and artistTypeLevel come after the five flags, so callers
     * must pass arguments by this signature.
     */
    GNAlbumFetchQuery(final String gnId, final boolean inlineCoverArtEnabled, final String coverArtSizePreference, final boolean fallBackGenreCoverEnabled, final boolean linkExtendedEnabled, final boolean artistBiographyExtendedEnabled, final boolean reviewExtendedEnabled, final boolean artistImageExtendedEnabled, final String preferredLinkSource, final String genreLevel, final String moodLevel, final String tempoLevel, final boolean moodFlag, final boolean tempoFlag, final boolean originFlag, final boolean eraFlag, final boolean artistTypeFlag, final String originLevel, final String eraLevel, final String artistTypeLevel, final boolean isTwelveToneEnabled) {
        this.gnId = gnId;
        this.inlineCoverArtEnabled = inlineCoverArtEnabled;
        this.coverArtSizePreference = coverArtSizePreference;
        this.fallbackGenreCoverEnabled = fallBackGenreCoverEnabled;
        this.linkExtendedEnabled = linkExtendedEnabled;
        this.artistBiographyExtendedEnabled = artistBiographyExtendedEnabled;
        this.reviewExtendedEnabled = reviewExtendedEnabled;
        this.artistImageExtendedEnabled = artistImageExtendedEnabled;
        this.preferredLinkSource = preferredLinkSource;
        this.moodLevel = moodLevel;
        this.genreLevel = genreLevel;
        this.tempoLevel = tempoLevel;
        this.moodFlag = moodFlag;
        this.tempoFlag = tempoFlag;
        this.originFlag = originFlag;
        this.eraFlag = eraFlag;
        this.artistTypeFlag = artistTypeFlag;
        this.originLevel = originLevel;
        this.eraLevel = eraLevel;
        this.artistTypeLevel = artistTypeLevel;
        this.isTwelveToneEnabled = isTwelveToneEnabled;
    }

    /**
     * Options appear in a fixed order: cover format, cover size, genre cover fallback, extended
     * selection, detail selection, return cover, then preferred link source. Each one is left out
     * entirely when it has nothing to add. A null gnId yields an empty GN_ID element rather than an error.
     */
    @Override
    String formatXML() {
        final String coverFormatXML = coverFormatXML();
        final String coverSizeXML = coverSizeXML();
        final String genreCoverXML = genreCoverXML();
        return "  <QUERY CMD=\"ALBUM_FETCH\">\n" +
        "    <GN_ID>" +
        (gnId == null?"":gnId) +
        "</GN_ID>\n" + coverFormatXML + coverSizeXML + genreCoverXML +
        formatSelectExtendedXML() + formatSelectDetailXML() +
        formatReturnCoverXML() + preferredLinkSourceXML() +
        "  </QUERY>\n";
    }
    /**
     * Inline cover art drives two separate options: COVER_FORMAT here, placed right after GN_ID,
     * and RETURN_COVER, placed after the select lists.
     */
    private String coverFormatXML() {
        return inlineCoverArtEnabled ? "<OPTION>\n<PARAMETER>COVER_FORMAT</PARAMETER>\n<VALUE>DATA</VALUE>\n</OPTION>\n" : "";
    }
    private String formatReturnCoverXML() {
        return inlineCoverArtEnabled ? "<OPTION>\n<PARAMETER>RETURN_COVER</PARAMETER>\n<VALUE>YES</VALUE>\n</OPTION>\n" : "";
    }
    /**
     * Any non-null value, even an empty one, emits COVER_SIZE; only null leaves the option out.
     */
    private String coverSizeXML() {
        return (coverArtSizePreference != null ? "<OPTION>\n  <PARAMETER>COVER_SIZE</PARAMETER>\n  <VALUE>" + coverArtSizePreference + "</VALUE>\n</OPTION>\n" : "");
    }
    private String genreCoverXML() {
        return (fallbackGenreCoverEnabled ? "<OPTION>\n<PARAMETER>FALLBACK_GENRECOVER</PARAMETER>\n<VALUE>YES</VALUE>\n</OPTION>\n" : "");
    }

    private String formatSelectExtendedXML() {
        // Each enabled token is appended with a leading comma unless the list is still empty; for
        // example, link, review and mood on gives LINK,REVIEW,MOOD. Token order is fixed by the
        // order of these checks.
        String extendedFlags = "";
        if (linkExtendedEnabled) {
            if (extendedFlags.length() > 0) {
                extendedFlags += ",LINK";
            } else {
                extendedFlags = "LINK";
            }
        }
        if (artistBiographyExtendedEnabled) {
            if (extendedFlags.length() > 0) {
                extendedFlags += ",ARTIST_BIOGRAPHY";
            } else {
                extendedFlags = "ARTIST_BIOGRAPHY";
            }
        }
        if (reviewExtendedEnabled) {
            if (extendedFlags.length() > 0) {
                extendedFlags += ",REVIEW";
            } else {
                extendedFlags = "REVIEW";
            }
        }
        if (artistImageExtendedEnabled) {
            if (extendedFlags.length() > 0) {
                extendedFlags += ",ARTIST_IMAGE";
            } else {
                extendedFlags = "ARTIST_IMAGE";
            }
        }
        if (moodFlag) {
            if (extendedFlags.length() > 0) {
                extendedFlags += ",MOOD";
            } else {
                extendedFlags = "MOOD";
            }
        }
        if (tempoFlag) {
            if (extendedFlags.length() > 0) {
                extendedFlags += ",TEMPO";
            } else {
                extendedFlags = "TEMPO";
            }
        }
        // Origin, era and artist type share one ARTIST_OET token, added once however many of the
        // three flags are set.
        if (originFlag || eraFlag || artistTypeFlag) {
            if (extendedFlags.length() > 0) {
                extendedFlags += ",ARTIST_OET";
            } else {
                extendedFlags = "ARTIST_OET";
            }
        }
        if (isTwelveToneEnabled) {
            if (extendedFlags.length() > 0) {
                extendedFlags += ",12TONESMFMF";
            } else {
                extendedFlags = "12TONESMFMF";
            }
        }
        // With no tokens the whole SELECT_EXTENDED option is left out rather than sent with an
        // empty value.
        return extendedFlags.length() > 0 ? "<OPTION>\n<PARAMETER>SELECT_EXTENDED</PARAMETER>\n<VALUE>" + extendedFlags + "</VALUE>\n</OPTION>\n" : "";
    }
    private String formatSelectDetailXML() {
        String detailedFlags = "";
        // genreLevel is read with no flag check, so it must be non-null or length() throws a
        // NullPointerException; GENRE:3LEVEL is added whenever genreLevel is "EXTENDED", with no
        // flag needed.
        if(genreLevel.length() > 0 &&
           genreLevel.equals("EXTENDED")){
            detailedFlags = "GENRE:3LEVEL";
        }
        // Short-circuit evaluation means moodLevel is only read when moodFlag is set, so it may be
        // null while moodFlag is false; the same holds for tempoLevel and tempoFlag below.
        if(moodFlag && moodLevel.length() > 0 &&
           moodLevel.equals("EXTENDED")){
            if(detailedFlags.length() > 0){
                detailedFlags += ",MOOD:2LEVEL";
            } else {
                detailedFlags = "MOOD:2LEVEL";
            }
        }
        if(tempoFlag && tempoLevel.length() > 0 &&
           tempoLevel.equals("EXTENDED")){
            if(detailedFlags.length() > 0){
                detailedFlags += ",TEMPO:3LEVEL";
            } else {
                detailedFlags = "TEMPO:3LEVEL";
            }
        }
        // When any of the three flags is set, all three level strings are read and must be
        // non-null. Each level is then judged on its own: with only originFlag true, an eraLevel
        // of "EXTENDED" still adds ARTIST_ERA:2LEVEL.
        if(originFlag || eraFlag || artistTypeFlag){
            if(originLevel.length() > 0 &&
               originLevel.equals("EXTENDED")){
                if(detailedFlags.length() > 0){
                    detailedFlags += ",ARTIST_ORIGIN:4LEVEL";
                } else {
                    detailedFlags = "ARTIST_ORIGIN:4LEVEL";
                }
            }
            if(eraLevel.length() > 0 &&
               eraLevel.equals("EXTENDED")){
                if(detailedFlags.length() > 0){
                    detailedFlags += ",ARTIST_ERA:2LEVEL";
                } else {
                    detailedFlags = "ARTIST_ERA:2LEVEL";
                }
            }
            if(artistTypeLevel.length() > 0 &&
               artistTypeLevel.equals("EXTENDED")){
                if(detailedFlags.length() > 0){
                    detailedFlags += ",ARTIST_TYPE:2LEVEL";
                } else {
                    detailedFlags = "ARTIST_TYPE:2LEVEL";
                }
            }
        }
        // As with SELECT_EXTENDED, an empty list drops the SELECT_DETAIL option entirely.
        return detailedFlags.length() > 0 ? "<OPTION>\n<PARAMETER>SELECT_DETAIL</PARAMETER>\n<VALUE>" + detailedFlags + "</VALUE>\n</OPTION>\n" : "";
    }
    /**
     * Like COVER_SIZE, this emits the PREFER_XID parameter for any non-null value and omits it
     * only for null.
     */
    private String preferredLinkSourceXML() {
        return (preferredLinkSource != null ? "<OPTION>\n  <PARAMETER>PREFER_XID</PARAMETER>\n  <VALUE>" + preferredLinkSource + "</VALUE>\n</OPTION>\n" : "");
    }
}
