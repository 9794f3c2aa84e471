/*
 * Builds the request for one album or track by its id: cover art, its size, genre-cover fallback,
 * preferred link source and genre level come from the config, and every other query option is
 * passed as false or null. The query is then wrapped with the client id, the registered user id,
 * the SDK version, language and country.
 */
package com.ixdavan.mmid.MobileSDK;

/** Fetches an album or track by its id (ALBUM_FETCH) and reads the answer as the fingerprint lookup's. */
class GNAlbumFetchFromIDPostHandler extends GNAlbumCoverArtPostHandler {

    /**
     * Set once by the constructor; protected, so subclasses can read the id they fetch.
     */
    protected final String gnId;

    GNAlbumFetchFromIDPostHandler(GNConfig config, GNSearchResultReady resultReady, GNSearchResult result, FPXCallback callback, String gnId) {
        super(config, resultReady, result, callback);
        this.gnId = gnId;
    }

    @Override
    public String formatXML() {
        GNAlbumFetchQuery query = new GNAlbumFetchQuery(gnId, config.getBooleanProperty("content.coverArt"),
                config.getProperty("content.coverart.sizepreference"), config.getBooleanProperty("content.coverart.genrecoverart"),
                false, false, false, false, config.getProperty("content.link.preferredsource"),
                config.getProperty("content.genre.level"), null, null, false, false, false, false, false, null, null, null, false);
        // The user id comes from the protected properties that all copies of the config share, so
        // it is whatever the latest registration stored there.
        return GNQuery.formatAuthQuery(config.getProperty("clientId"), config.getProtectedProperty("userId"),
                config.getProperty("version"), config.getProperty("content.lang"), query, config.getProperty("content.country"));
    }
}
