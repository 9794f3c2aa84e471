package com.ixdavan.mmid.MobileSDK;

import org.w3c.dom.Node;

/**
 * After a local cache match: fetches the matched track's full metadata and keeps where in the
 * track the audio matched and when the audio's buffer began.
 */
class GNFetchFromIDPostHandlerForStream extends GNAlbumFetchFromIDPostHandler {

    private final int matchOffset;

    GNFetchFromIDPostHandlerForStream(GNConfig config, GNSearchResultReady resultReady, GNSearchResult result, FPXCallback callback, String gnId, int matchOffset) {
        super(config, resultReady, result, callback, gnId);
        this.matchOffset = matchOffset;
    }

    @Override
    protected void parseResponses(Node body) {
        GNSearchResponse local = result.getBestResponse();
        super.parseResponses(body);
        for (GNSearchResponse response : result.getResponses()) {
            if (response != local) {
                response.setSongPosition(matchOffset);
                response.bufferStartTime = local == null ? -1 : local.bufferStartTime;
            }
        }
    }
}
