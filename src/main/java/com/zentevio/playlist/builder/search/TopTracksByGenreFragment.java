/*
 * Lists the top tracks of one genre, 20 at a time, using the base fragment's rows, so adding a
 * track puts it into the builder session's picks. The genre id and name are stored as arguments by
 * newInstance. Only the id is read, to request each page from the genre service, and success or
 * failure is handed straight to the adapter's callback.
 */
package com.zentevio.playlist.builder.search;

import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.net.NetworkCallback;
import com.zentevio.playlist.builder.PlaylistBuilderBaseFragment;
import com.zentevio.recycler.adapter.ContentAdapter;
import com.zentevio.recycler.adapter.PagedContentAdapter;
import com.zentevio.reporting.event.screen.Screen;

/** The top tracks of one genre, page by page, each one to add to the playlist being built. */
public class TopTracksByGenreFragment extends PlaylistBuilderBaseFragment {
    private static final String ARG_GENRE_ID = "GENRE_ID";
    private static final String ARG_GENRE_NAME = "GENRE_NAME";

    public static TopTracksByGenreFragment newInstance(String genreId, String genreName) {
        TopTracksByGenreFragment fragment = new TopTracksByGenreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GENRE_ID, genreId);
        args.putString(ARG_GENRE_NAME, genreName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_playlist_builder_tracks;
    }

    @Override
    protected Screen getReportingScreen() {
        // Reported under the same screen as the builder's other track lists.
        return Screen.PLAYLIST_BUILDER_SEARCH;
    }

    @Override
    protected ContentAdapter<Track> createRecyclerAdapter() {
        final String genreId = requireArguments().getString(ARG_GENRE_ID);
        return new PagedContentAdapter<Track>(20, itemListener) {
            @Override
            protected void loadPage(int offset, int numberOfItems, final LoadCallback holder) {
                // Pages are requested as an offset and a count: the second page is offset 20 with
                // 20 items, unlike the favorites list, which passes an end index.
                getDependencies().getNetworkServices().getGenreService().getTopTracks(getActivity(), genreId, offset, numberOfItems,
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
            }
        };
    }
}
