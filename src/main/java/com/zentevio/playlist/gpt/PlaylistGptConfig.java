package com.zentevio.playlist.gpt;

import com.zentevio.util.AppSettings;

/**
 * Where Playlist GPT's page is (an outside web app that makes a playlist from a prompt): the
 * address in the "playlistGptUrl" setting. Without one, Playlist GPT isn't offered.
 */
public class PlaylistGptConfig {

    public static final String KEY_GPT_URL = "playlistGptUrl";

    public String getGptUrl() {
        return AppSettings.getString(KEY_GPT_URL);
    }

    public boolean isEnabled() {
        String url = getGptUrl();
        return url != null && !url.isEmpty();
    }
}
