package com.torraria.service.network;

/**
 * The service client's one instance in the process, and the store of the member's OAuth tokens
 * that its requests use.
 */
public final class DownloadQueue {

    private static final DownloadQueue INSTANCE = new DownloadQueue();

    private final OAuthManager oAuthManager = new OAuthManager();

    private DownloadQueue() {
    }

    public static DownloadQueue getInstance() {
        return INSTANCE;
    }

    public OAuthManager getOAuthManager() {
        return oAuthManager;
    }
}
