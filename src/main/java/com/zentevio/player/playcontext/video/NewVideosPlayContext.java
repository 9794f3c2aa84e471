/*
 * Differs from VideoPlayContext only by reporting NEW_VIDEOS; loading, which fails, and the null
 * reopen intent are inherited.
 */
package com.zentevio.player.playcontext.video;

import android.os.Bundle;

import com.zentevio.player.playcontext.PlayContext;

public class NewVideosPlayContext extends VideoPlayContext {

    public NewVideosPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.NEW_VIDEOS;
    }
}
