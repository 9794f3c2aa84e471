package common;

import com.zentevio.util.AppSettings;

/**
 * A name shown in place of the playing track's artist (the player shows it without an artist
 * link); empty or null: the track's own artist shows.
 */
public final class ArtistOverrides {

    static final String SETTING = "/Settings/ArtistOverride";

    private ArtistOverrides() {
    }

    public static String getArtistOverride() {
        return AppSettings.getString(SETTING);
    }
}
