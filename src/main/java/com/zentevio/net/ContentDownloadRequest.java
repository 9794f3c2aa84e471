/*
 * A download request for one content id whose playback URL is fetched again from its
 * UrlFigureOuter when more than five minutes have passed since the last fetch.
 */
package com.zentevio.net;

import com.zentevio.player.url.UrlFigureOuter;

public class ContentDownloadRequest extends Request{
    private String _contentId;
    private UrlFigureOuter _urlFigureOuter;
    private static final long FIVE_MINUTES_IN_MILLIS = 5 * 60 * 1000;
    private long _lastUrlRefreshTimeInMillis = 0;


    public ContentDownloadRequest(String _contentId, UrlFigureOuter _urlFigureOuter) {
        super(_urlFigureOuter.getUrlForPlayback());
        this._contentId = _contentId;
        this._urlFigureOuter = _urlFigureOuter;
        // 8: downloading request type
        setType(8);

        // Stamps the construction time so the URL passed to super stays in use for the first five
        // minutes.
        storeUrlRefreshTimestamp();
    }

    private boolean isUrlEligibleForRefresh() {
        long nowInMillis = System.currentTimeMillis();
        long diffInMillis = nowInMillis - _lastUrlRefreshTimeInMillis;
        // Strictly greater: 300,000 ms after the last refresh keeps the URL, while 300,001 ms
        // fetches a new one.
        return diffInMillis > FIVE_MINUTES_IN_MILLIS;
    }

    private void storeUrlRefreshTimestamp() {
        _lastUrlRefreshTimeInMillis = System.currentTimeMillis();
    }

    public String getContentId() {
        return _contentId;
    }

    @Override
    public String getUrl() {
        if (isUrlEligibleForRefresh()) {
            // Replaces the inherited url field and restarts the five-minute window.
            this.url = _urlFigureOuter.getNewUrlForPlayback();
            storeUrlRefreshTimestamp();
        }

        return this.url;
    }

    public UrlFigureOuter getUrlFigureOuter() {
        return _urlFigureOuter;
    }
}
