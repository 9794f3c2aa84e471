/*
 * One fragment class serves three pages of the builder home, chosen by the int source argument
 * stored in newInstance. Its adapter asks for pages of 20. Favorites come from the tagging service
 * by index range, the playlist page slices the session's picks locally, and suggestions arrive all
 * at once from SuggestionLoader on the first page. All three use the base fragment's rows, so
 * adding or removing a track changes the same session picks.
 */
package com.zentevio.playlist.builder.home;

import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.net.NetworkCallback;
import com.zentevio.playlist.builder.PlaylistBuilderBaseFragment;
import com.zentevio.playlist.builder.blacklist.PendingTracksForBlacklist;
import com.zentevio.playlist.builder.wizard.SuggestionLoader;
import com.zentevio.recycler.adapter.ContentAdapter;
import com.zentevio.recycler.adapter.PagedContentAdapter;
import com.zentevio.reporting.event.screen.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the playlist builder's home: tracks to pick, each row adding its track to the playlist being built or
 * taking it out. The source is the member's favorite tracks, the playlist's own tracks (the picks), or tracks
 * suggested for the picks.
 */
public class BuilderTracksFragment extends PlaylistBuilderBaseFragment {
    /**
     * Stored under ARG_SOURCE; any value other than FAVORITES or PLAYLIST takes the suggestions
     * branch in loadPage.
     */
    static final int FAVORITES = 0;
    static final int PLAYLIST = 1;
    static final int SUGGESTIONS = 2;
    private static final String ARG_SOURCE = "source";

    static BuilderTracksFragment newInstance(int source) {
        BuilderTracksFragment fragment = new BuilderTracksFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SOURCE, source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_playlist_builder_tracks;
    }

    @Override
    protected Screen getReportingScreen() {
        return Screen.PLAYLIST_BUILDER_SEARCH;
    }

    @Override
    protected ContentAdapter<Track> createRecyclerAdapter() {
        final int source = requireArguments().getInt(ARG_SOURCE);
        return new PagedContentAdapter<Track>(20, itemListener) {
            @Override
            protected void loadPage(int offset, int numberOfItems, final LoadCallback holder) {
                if (source == FAVORITES) {
                    // Passes a start and an end index rather than a count: offset 20 with 20 items
                    // asks for 20 and 40.
                    getDependencies().getServices().getTaggingService().getFavoriteTracks(offset, offset + numberOfItems,
                            new NetworkCallback<ContentPage<Track>>() {
                                @Override
                                public void onSuccess(ContentPage<Track> page) {
                                    holder.onLoaded(page);
                                }

                                @Override
                                public void onError(Exception exception) {
                                    holder.onError(exception);
                                }
                            });
                } else if (source == PLAYLIST) {
                    List<Track> picks = session.getTracks();
                    // With 23 picks, offset 0 gives tracks 0 to 20, offset 20 gives the 3 tracks
                    // 20 to 23, and offset 40 is clamped to subList(23, 23), which is empty. The
                    // slice is copied because subList is a view backed by the picks list.
                    holder.onLoaded(new ContentPage<>(new ArrayList<>(picks.subList(Math.min(offset, picks.size()),
                            Math.min(offset + numberOfItems, picks.size())))));
                } else if (offset > 0) {
                    holder.onLoaded(new ContentPage<>(new ArrayList<>()));
                } else {
                    new SuggestionLoader(session.getPrimarySeed(), session.getSecondarySeed(), PendingTracksForBlacklist.getInstance())
                            .load(new SuggestionLoader.Callback() {
                                @Override
                                public void onTracksLoaded(List<Track> tracks) {
                                    holder.onLoaded(new ContentPage<>(tracks));
                                }

                                @Override
                                public void onLoadFailed() {
                                    // SuggestionLoader reports failure without an exception, so
                                    // one is made here for the adapter's error path.
                                    holder.onError(new Exception("no suggestions"));
                                }
                            });
                }
            }
        };
    }
}
