/*
 * Base screen for a track list under a collapsing toolbar. Subclasses supply the content adapter,
 * title, play context and reporting screen, and this class builds the list around them. onCreate
 * creates the list controller, the presenter and the content adapter, wires them into the recycler
 * layout and then starts loading. When content is ready, the header image is filled from the
 * controller's items. The controller must exist before the presenter and adapter are created, and
 * all listeners are added before loadContent is called.
 */
package com.zentevio.profile.listenernetwork.recommendedtracks;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.prirara.torraria.R;
import com.zentevio.activity.CollapsingToolbarActivity;
import com.zentevio.content.Track;
import com.zentevio.ibex.view.NeverBlankImageView;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.recycler.AppBarScrollListener;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.contentloader.ContentLoader;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.tracklist.QueueTrackPresenter;
import com.zentevio.tracklist.TrackListAdapter;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.tracklist.support.TrackListFactory;

public abstract class TrendingTracksActivity extends CollapsingToolbarActivity {

    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    /**
     * Assigned in setUpTrackList and null until then. The presenter's getAdapter override reads it
     * on each call.
     */
    protected ContentAdapter<Track> adapter;
    protected TrackListAdapter controller;

    @BindView(R.id.artist_image)
    NeverBlankImageView headerImage;

    @BindView(R.id.recycler_layout)
    ContentRecyclerLayout recyclerLayout;

    @BindView(butterknife.R.id.title)
    TextView titleTv;

    /**
     * Called during onCreate after the controller has been created, so subclasses can use
     * this.controller here.
     */
    protected abstract ContentAdapter<Track> createContentAdapter();

    protected abstract String getListTitle();

    protected abstract PlayContext getPlayContext();

    protected abstract Screen getScreen();

    @Override
    protected void onCreate(Bundle instance) {
        // setUpTrackList and the next line read appBarLayout, recyclerLayout and titleTv, so these
        // views must already be bound when super.onCreate returns.
        super.onCreate(instance);
        setUpTrackList();
        this.titleTv.setText(getListTitle());
        // This listener is registered after the app-bar scroll listener and before loadContent, so
        // it is in place when that load reports its state.
        this.adapter.addListener(new ContentLoader.StateListener.StateListenerAdapter() {
            @Override
            public void onContentReady() {
                TrendingTracksActivity.this.headerImage.setContent(TrendingTracksActivity.this.controller.getItems());
            }
        });
        this.adapter.loadContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is reapplied on every resume, not only at creation.
        setTitle(getListTitle());
    }

    private void setUpTrackList() {
        // The controller is created first because createAdapterListener() passes it to the
        // presenter. createContentAdapter() also runs after it, so this.controller is already set
        // there.
        this.controller = createTrackList();
        this.controller.setAdapterListener(createAdapterListener());
        this.adapter = createContentAdapter();
        this.adapter.addListener(new AppBarScrollListener(this.appBarLayout, this.recyclerLayout, this.controller));
        RecyclerLayout layout = createLayoutMode();
        this.recyclerLayout.setUp(this.controller, this.adapter, layout);
        this.recyclerLayout.initialize();
    }

    private RecyclerAdapter.ContentRecyclerAdapterListener<Track> createAdapterListener() {
        // getAdapter reads the field on each call instead of capturing a value, because
        // this.adapter is still unassigned when the presenter is built; it is set on the line
        // after the presenter is attached.
        return new QueueTrackPresenter(this, getPlayContext(), this.controller, getScreenName()) {
            @Override
            protected ContentAdapter getAdapter() {
                return TrendingTracksActivity.this.adapter;
            }
        };
    }

    private RecyclerLayout createLayoutMode() {
        // Uses the shared default recycler layout for this activity.
        return RecyclerLayouts.createDefault(this);
    }

    private TrackListAdapter createTrackList() {
        // getPlayContext() is called twice here and once more in createAdapterListener(). The result
        // of getListTitle() heads the list as well as the
        // title.
        return TrackListAdapter.create(this, getPlayContext(), false, TrackListFactory.create(this, getScreen(), getPlayContext(), getListTitle()));
    }

    @Override
    protected int getExpandedTitleAppearance() {
        return R.style.TextCollapsingToolbarTitleTransparent;
    }

    @Override
    protected boolean shouldShowLogo() {
        return false;
    }

    @Override
    protected int getHeaderLayoutRes() {
        return R.layout.header_trending_tracks;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.screen_content_recycler_top_aligned;
    }
}
