/*
 * Differs from VideoPlayContext only by reporting GENRE_TOP_VIDEOS; loading, which fails, and the
 * null reopen intent are inherited.
 */
package com.zentevio.player.playcontext.video;

import android.os.Bundle;

import com.zentevio.player.playcontext.PlayContext;

public class GenreVideosPlayContext extends VideoPlayContext {

    public GenreVideosPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.GENRE_TOP_VIDEOS;
    }
}
