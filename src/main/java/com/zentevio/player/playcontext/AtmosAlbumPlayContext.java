package com.zentevio.player.playcontext;

import android.os.Bundle;

/**
 * An album played in Dolby Atmos: loads and reopens like an album; its type keeps it off cast
 * receivers.
 */
public class AtmosAlbumPlayContext extends AlbumPlayContext {

    AtmosAlbumPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    public Type getType() {
        return Type.ATMOS_ALBUM;
    }
}
