/*
 * Home header row showing a slideshow of recently played items. The slideshow is built and loaded
 * once in the constructor, and bind does nothing.
 */
package com.zentevio.home.recycler;

import android.content.Context;
import android.view.View;

import butterknife.Bind;

import com.zentevio.view.ReplaySlideshow;

import common.HomeViewHolder;
import com.zentevio.R;
import common.ReplayAdapter;
import common.RecentlyPlayedSource;
import common.Replay;
import common.ReplayFactory;
import com.zentevio.content.Tag;

public class HeaderReplayViewHolder extends HomeViewHolder {

    @Bind(R.id.layout_replay_slideshow)
    ReplaySlideshow replaySlideshow;

    private Context context;

    public HeaderReplayViewHolder(View view) {
        super(view);
        this.context = view.getContext();
        // Builds the Replay from RecentlyPlayedSource with the arguments 2 and 10. The same source
        // object goes to both the adapter and the slideshow.
        Replay source = ReplayFactory.create(2, 10, new RecentlyPlayedSource());
        replaySlideshow.setup(new ReplayAdapter(context, source), source);
        // Auto-scroll is switched off before loadContent starts fetching.
        replaySlideshow.setAutoScrollEnabled(false);
        replaySlideshow.loadContent();
    }

    @Override
    public void bind(Tag item) {

    }
}
