/*
 * Differs from VideoPlayContext only by reporting SINGLE_VIDEO; loading, which fails, and the null
 * reopen intent are inherited.
 */
package com.zentevio.player.playcontext.video;

import android.os.Bundle;

import com.zentevio.player.playcontext.PlayContext;

public class SingleVideoPlayContext extends VideoPlayContext {

    public SingleVideoPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.SINGLE_VIDEO;
    }
}
