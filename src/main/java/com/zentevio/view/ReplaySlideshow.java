/*
 * Slideshow whose content comes from a Replay, which must be given through setup or setReplay
 * before loadContent runs.
 */
package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;

import common.Replay;

public class ReplaySlideshow extends ContentSlideshow {

    private Replay replay;

    public ReplaySlideshow(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplaySlideshow(final Context context) {
        super(context);
    }

    public void setup(final SlideshowListener listener, final Replay replay) {
        this.replay = replay;
        setContentSlideshowListener(listener);
    }

    public void setReplay(Replay replay) {
        this.replay = replay;
    }

    @Override
    public void loadContent() {
        // Registers this method itself as the replay's loaded hook, so each load notification
        // reloads the list; the replay's current content list is shown right away.
        replay.setOnLoaded(this::loadContent);
        setContentList(replay.getContentList());
    }
}
