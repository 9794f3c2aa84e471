/*
 * Reads and writes the playlist radio variety as its enum name in the app settings, through one
 * shared instance; a missing or unknown stored name reads back as MEDIUM, so getVariety always
 * returns a variety.
 */
package com.zentevio.playlist.radio;

import com.zentevio.util.AppSettings;

/**
 * The playlist radio variety the member chose, kept in the settings (MEDIUM until a choice).
 */
public final class PlaylistRadioVarietyStore {

    private static final String SETTING_VARIETY = "/Player/PlaylistRadioVariety";
    private static final PlaylistRadioVarietyStore INSTANCE = new PlaylistRadioVarietyStore();

    private PlaylistRadioVarietyStore() {
    }

    public static PlaylistRadioVarietyStore getInstance() {
        return INSTANCE;
    }

    public PlaylistRadioVariety getVariety() {
        String stored = AppSettings.getString(SETTING_VARIETY);
        for (PlaylistRadioVariety variety : PlaylistRadioVariety.values()) {
            // A null stored value never equals a name, so an unset setting falls through to
            // MEDIUM.
            if (variety.name().equals(stored)) {
                return variety;
            }
        }
        return PlaylistRadioVariety.MEDIUM;
    }

    public void setVariety(PlaylistRadioVariety variety) {
        AppSettings.putString(SETTING_VARIETY, variety.name());
    }
}
