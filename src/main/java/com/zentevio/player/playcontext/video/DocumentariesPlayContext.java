/*
 * Differs from VideoPlayContext only by reporting DOCUMENTARIES; loading, which fails, and the
 * null reopen intent are inherited.
 */
package com.zentevio.player.playcontext.video;

import android.os.Bundle;

import com.zentevio.player.playcontext.PlayContext;

public class DocumentariesPlayContext extends VideoPlayContext {

    public DocumentariesPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.DOCUMENTARIES;
    }
}
