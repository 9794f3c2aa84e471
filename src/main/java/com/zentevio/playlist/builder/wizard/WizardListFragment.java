package com.zentevio.playlist.builder.wizard;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.playlist.builder.PlaylistBuilderBaseFragment;
import com.zentevio.playlist.builder.blacklist.PendingTracksForBlacklist;
import com.zentevio.recycler.adapter.ContentAdapter;
import com.zentevio.recycler.adapter.PagedContentAdapter;
import com.zentevio.reporting.event.screen.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * The wizard's list mode: the suggested tracks as rows, each to add to the playlist being built. It starts from
 * the suggestions that swipe mode handed over, or else loads suggestions; loading more loads fresh ones.
 */
public class WizardListFragment extends PlaylistBuilderBaseFragment {

    public static WizardListFragment newInstance() {
        return new WizardListFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_playlist_builder_tracks;
    }

    @Override
    protected Screen getReportingScreen() {
        return Screen.PLAYLIST_BUILDER_WIZARD_LIST_VIEW;
    }

    @Override
    protected ContentAdapter<Track> createRecyclerAdapter() {
        return new PagedContentAdapter<Track>(Integer.MAX_VALUE, itemListener) {
            @Override
            protected void loadPage(int offset, int numberOfItems, final LoadCallback holder) {
                List<Track> handedOver = session.getPendingTracks();
                if (!handedOver.isEmpty()) {
                    session.clearPendingTracks();
                    holder.onLoaded(new ContentPage<>(handedOver));
                    return;
                }
                new SuggestionLoader(session.getPrimarySeed(), session.getSecondarySeed(), PendingTracksForBlacklist.getInstance())
                        .load(new SuggestionLoader.Callback() {
                            @Override
                            public void onTracksLoaded(List<Track> tracks) {
                                holder.onLoaded(new ContentPage<>(tracks));
                            }

                            @Override
                            public void onLoadFailed() {
                                holder.onError(new Exception("no suggestions"));
                            }
                        });
            }
        };
    }

    /** The suggestions shown now. */
    public List<Track> getTracks() {
        return adapter == null ? new ArrayList<>() : new ArrayList<>(adapter.getItems());
    }

    /** Fresh suggestions replace those shown (the tracks added meanwhile aren't among them). */
    public void loadMoreSuggestions(BaseWizardActivity activity) {
        adapter.load();
    }
}
