/*
 * Shows the new releases' sampler on a collapsing-toolbar screen. onCreate ties a TrackListAdapter
 * and its QueueTrackPresenter to one sampler play context, then gives the adapter and the
 * SamplerTracks source to the recycler layout and starts it. The source fetches the whole sampler
 * as its first page through an Rx stream that is kept in loading. When the content is ready, the
 * header art is filled from the adapter's tracks. onDestroy disposes that stream and releases the
 * source.
 */
package com.zentevio.tracklist.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.prirara.torraria.R;
import com.zentevio.activity.CollapsingToolbarActivity;
import com.zentevio.content.Track;
import com.zentevio.ibex.view.NeverBlankImageView;
import com.zentevio.player.playcontext.NewReleaseSamplerPlayContext;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.recycler.AppBarScrollListener;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.contentloader.ContentLoader;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.tracklist.QueueTrackPresenter;
import com.zentevio.tracklist.TrackListAdapter;
import com.zentevio.tracklist.support.TrackListFactory;
import com.zentevio.util.UiUtils;

import java.util.Collections;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The new releases' sampler as a track list (one track of each of the newest albums) under the
 * tracks' album art. A tapped track plays the sampler from that track. The new releases' sampler row
 * and the player (the sampler's play context) open it.
 */
public class NewReleaseSamplerTracksActivity extends CollapsingToolbarActivity {

    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.recycler_layout)
    ContentRecyclerLayout recyclerLayout;
    @BindView(R.id.header_image)
    NeverBlankImageView headerImage;

    /**
     * The presenter's getDataSource override reads dataSource each time it is called, not once
     * when the presenter is created.
     */
    protected TrackListAdapter trackList;
    protected ContentAdapter<Track> dataSource;
    /**
     * The sampler's current fetch, set by fetchPage for the first page and disposed in onDestroy;
     * it stays null if no first page was ever asked for.
     */
    private Disposable loading;

    /**
     * Builds the intent for this screen with the given screen name added by UiUtils.putScreenName.
     */
    public static Intent createIntent(Context context, String screenName) {
        return UiUtils.putScreenName(new Intent(context, NewReleaseSamplerTracksActivity.class), screenName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getString(R.string.new_releases_sampler_title);
        setTitle(title);
        PlayContext playContext = new NewReleaseSamplerPlayContext();
        trackList = TrackListAdapter.create(this, playContext, false,
                TrackListFactory.create(this, Screen.NEW_RELEASES_SAMPLER, playContext, title));
        // getDataSource returns the field as it is at the time of the call, so it returns null if
        // the presenter asks for it before the assignment below.
        trackList.setAdapterListener(new QueueTrackPresenter(this, playContext, trackList, Screen.NEW_RELEASES_SAMPLER) {
            @Override
            protected ContentAdapter getDataSource() {
                return dataSource;
            }
        });
        dataSource = new SamplerTracks();
        dataSource.setLoadListener(trackList);
        dataSource.addListener(new AppBarScrollListener(appBarLayout, recyclerLayout, trackList));
        // Once the content is ready, the header image takes the adapter's tracks, so the art
        // matches the rows on screen.
        dataSource.addListener(new ContentLoader.StateListener.StateListenerAdapter() {
            @Override
            public void onContentReady() {
                headerImage.setContent(trackList.getTracks());
            }
        });
        // start() comes after setUp and after every listener has been added to the source.
        recyclerLayout.setUp(trackList, dataSource, RecyclerLayouts.create(this));
        recyclerLayout.start();
    }

    @Override
    protected void onDestroy() {
        // loading is null when no first page was fetched, so it is checked before disposing.
        if (loading != null) {
            loading.dispose();
        }
        dataSource.release();
        super.onDestroy();
    }

    @Override
    protected boolean shouldShowLogo() {
        return false;
    }

    @Override
    protected int getHeaderLayoutRes() {
        return R.layout.header_new_release_sampler_tracks;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.screen_content_recycler_top_aligned;
    }

    /** The sampler's tracks, all on the first page (the sampler is one short list). */
    private class SamplerTracks extends ContentAdapter<Track> {

        @Override
        protected void fetchPage(int offset, int count, final PageCallback<Track> callback) {
            // Any later page gets an empty list at once; for example, offset 20 gets no tracks,
            // because the whole sampler comes with offset 0.
            if (offset > 0) {
                callback.onSuccess(Collections.<Track>emptyList());
                return;
            }
            // A new NewReleaseSamplerPlayContext supplies the tracks, fetched on the io scheduler
            // and delivered on the main thread. PageCallback.onError takes an Exception, so any
            // other Throwable is wrapped in a RuntimeException.
            loading = new NewReleaseSamplerPlayContext().getTrackList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback::onSuccess, error -> callback.onError(error instanceof Exception
                            ? (Exception) error : new RuntimeException(error)));
        }
    }
}
