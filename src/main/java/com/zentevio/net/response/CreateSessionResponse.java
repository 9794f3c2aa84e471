package com.zentevio.net.response;

/** The playback server's answer to a new playback session: the session's id. */
public class CreateSessionResponse extends PlaybackServerResponse {

    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
