package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;

import com.prirara.torraria.R;

/**
 * Simple wrapper around the original play context that displays the "endless playback mode" along with the title of the original container.
 */
public class EndlessPlaybackPlayContext extends EmptyPlayContext {
    private PlayContext originalContext;

    public EndlessPlaybackPlayContext(PlayContext originalContext) {
        this.originalContext = originalContext;
    }

    /**
     * Falls back to the plain label when the wrapped context has no name. Otherwise the original
     * name is formatted into the endless-playback string.
     */
    public String getContainerName(Context context) {
        if (originalContext.getContainerName(context) == null) {
            return context.getString(R.string.endless_playback);
        }
        return context.getString(R.string.endless_playback_from, originalContext.getContainerName(context));
    }

    public Intent getPlayContextActivityIntent(Context context) {
        return originalContext.getPlayContextActivityIntent(context);
    }
}
