package com.zentevio.player.playcontext;

import android.os.Bundle;

/**
 * A playlist played in Dolby Atmos: loads and reopens like a playlist; its type keeps it off cast
 * receivers.
 */
public class AtmosPlaylistPlayContext extends PlaylistPlayContext {

    AtmosPlaylistPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    public Type getType() {
        return Type.ATMOS_PLAYLIST;
    }
}
