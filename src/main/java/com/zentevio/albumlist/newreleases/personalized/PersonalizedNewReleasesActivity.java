/*
 * Shows a personalized new-releases list by filling in the hooks of the base recycler activity:
 * adapter, data source, layout, item click listener, empty message and screen view event. The
 * adapter carries a sampler header. A play click on the sampler starts the new-release sampler
 * play context, and a details click opens the sampler track list. Tapping an album row opens that
 * album. Each of these three actions first reports its own event for the personalized new releases
 * screen through the inherited reporter, then acts.
 */
package com.zentevio.albumlist.newreleases.personalized;

import com.zentevio.reporting.event.screen.Screen;

import android.content.Intent;
import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.content.ContentConverter;
import com.zentevio.player.playcontext.NewReleaseSamplerPlayContext;
import com.zentevio.recycler.BaseRecyclerActivity;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.tracklist.ui.NewReleaseSamplerTracksActivity;
import com.zentevio.view.NewReleaseSamplerView;

import common.AlbumActions;

public class PersonalizedNewReleasesActivity extends BaseRecyclerActivity {

    @Override
    protected RecyclerAdapter createRecyclerAdapter() {
        // The protected factory returns the narrower PersonalizedNewReleasesAdapter type, and this
        // hook hands it out as a plain RecyclerAdapter.
        return createPersonalizedAdapter();
    }

    @Override
    protected ScreenViewEvent createScreenViewEvent(final String eventType) {
        return new ScreenViewEvent(EventName.HOME_NEW_RELEASES, eventType);
    }

    protected PersonalizedNewReleasesAdapter createPersonalizedAdapter() {
        // The anonymous listener only forwards the sampler's two clicks to the private handlers.
        return new PersonalizedNewReleasesAdapter(this, getReportingScreen(), new NewReleaseSamplerView.SamplerClickListener() {
            @Override
            public void onPlayClick() {
                onSamplerPlayClicked();
            }

            @Override
            public void onDetailsClick() {
                onSamplerViewClicked();
            }
        });
    }

    /**
     * Each constant builds its reporting event once, when the enum is first used, and pairs the
     * label string with the personalized new releases screen.
     */
    private enum ActionEvent {
        ALBUM("albumContent"),
        SAMPLER_PLAY("newReleaseSamplerPlay"),
        SAMPLER_VIEW("newReleaseSamplerView");

        public final ScreenEvent.ReportingEvent label;

        ActionEvent(final String label) {
            this.label = new ScreenEvent.ReportingEvent(
                    Screen.PERSONALIZED_NEW_RELEASES,
                    label);
        }
    }

    private void onSamplerPlayClicked() {
        reporter.report(ActionEvent.SAMPLER_PLAY.label);
        // Playback starts at position 0 of a new sampler play context, and the current screen name
        // is passed along.
        getPlaybackController().play(new NewReleaseSamplerPlayContext(), 0, false,
                null, false, getReportingScreen().screenName, null);
    }

    private void onSamplerViewClicked() {
        reporter.report(ActionEvent.SAMPLER_VIEW.label);

        // The intent carries no extras.
        startActivity(new Intent(this, NewReleaseSamplerTracksActivity.class));
    }

    @Override
    protected RecyclerAdapter.ContentRecyclerAdapterListener<ContentConverter> createItemClickListener() {
        // The method reference fits the listener interface, and the handler ignores the position
        // argument.
        return this::onAlbumClicked;
    }

    private void onAlbumClicked(final int position, final ContentConverter contentConverter) {
        reporter.report(ActionEvent.ALBUM.label);

        // The album comes from the clicked converter, and false is passed for both flags.
        AlbumActions.openAlbum(this, contentConverter.getAlbum(), false, false);
    }

    @Override
    protected ContentAdapter<ContentConverter> createDataSource() {
        // Albums come from RecommendedAlbumAdapter, which is given the inherited contentListener.
        return new RecommendedAlbumAdapter(contentListener);
    }

    @Override
    protected RecyclerLayout createLayout() {
        return RecyclerLayouts.newReleasesLayout(this);
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.no_personalized_new_releases);
    }

    /**
     * This override is empty, so a refresh does nothing on this screen.
     */
    @Override
    protected void refresh() {
    }

    /**
     * No extras are read from the launching intent.
     */
    @Override
    protected void readExtras(final Bundle extras) {
    }
}
