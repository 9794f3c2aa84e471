package com.torraria.player.mediasession;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.NonNull;
import androidx.media.MediaBrowserServiceCompat;

import java.io.Serializable;
import java.util.List;

/**
 * Implementations are Serializable, so every field they hold must be serializable too.
 */
public interface MediaBrowserProvider extends Serializable {
    /**
     * Returns the root node for the media browser service.
     *
     * @param clientPackageName — The package name of the application which is requesting access to this service.
     * @param clientUid         — The uid of the application which is requesting access to this service.
     * @param rootHints         — An optional bundle of service-specific arguments sent by the media browser when connecting.
     */
    MediaBrowserServiceCompat.BrowserRoot getRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints);

    /**
     * Supplies the children of parentId through result; context, parentId and result are required,
     * while mediaSession carries no such annotation.
     */
    void loadChildren(@NonNull Context context, @NonNull String parentId,
                      @NonNull MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result,
                      MediaSessionCompat mediaSession);

    /**
     * Called to inform that a search has been requested.
     *
     * @param query  The query string.
     * @param extras Optional information provided by the search requester.
     * @param result Receives the search results.
     */
    void onSearch(@NonNull String query, Bundle extras, @NonNull MediaBrowserServiceCompat.Result result);
}
