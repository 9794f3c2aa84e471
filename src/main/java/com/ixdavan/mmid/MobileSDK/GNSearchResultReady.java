package com.ixdavan.mmid.MobileSDK;

/** Receives a search or recognition operation's result, on the main thread. */
public interface GNSearchResultReady {

    void GNResultReady(GNSearchResult result);
}
