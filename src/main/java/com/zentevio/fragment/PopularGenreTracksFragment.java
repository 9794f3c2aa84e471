/*
 * Shows a genre's popular tracks in one column, 20 at a time, with the genre id and name passed
 * through newInstance's arguments. onActivityCreated calls the overridable readArguments before
 * setupList. Both values are therefore in place for the first page fetch and for building the
 * title and play context. Tapping a track plays it with a GENRE_POPULAR_TRACKS play context and
 * the adapter's current sort. getSortOptions builds the header controller and may add its header
 * item.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import common.ClickableListItem;
import common.ConnectivityChecker;
import common.ContentAdapterBase;
import common.ContentManager;
import common.ContentView;
import common.FeatureFlags;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import common.GenreTracksSelectionProvider;
import common.HeaderController;
import common.LoadCallback;
import common.MediaLibrary;
import common.PageResult;
import com.zentevio.reporting.event.screen.Screen;
import common.SelectionProvider;
import com.zentevio.content.Track;
import common.TrackActions;
import common.TrackItemView;
import common.TitleFormatter;

public class PopularGenreTracksFragment extends ContentListFragment<Track> {

    /**
     * Stays null if readArguments finds no bundle or is overridden to do nothing.
     */
    private String genreId;
    /**
     * Filled alongside genreId; it is used for the title and the play context.
     */
    private String genreName;
    /**
     * Created in the constructor so it exists when getSortOptions hands it to the header
     * controller.
     */
    private SelectionProvider callback;
    private HeaderController headerController;

    public PopularGenreTracksFragment() {
        callback = new GenreTracksSelectionProvider(this);
    }

    public String itemKey(Track track) {
        // Keyed by track id, so two tracks with the same name keep distinct keys.
        return String.valueOf(track.getId());
    }

    @Override
    public String getEmptyMessage() {
        return null;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    public ContentView createItemView(Track track, int position) {
        // Gives an empty row when the fragment is not ready. Otherwise the row is built with
        // position 0 and a URL looked up from the track's album id.
        if(!ConnectivityChecker.isReady(this))
            return ContentView.EMPTY;
        else
            return new TrackItemView(getActivity(), track, 0, null, null, null, null, false, false, MediaLibrary.of(track.getAlbumId(), null, false).getUrl(), AppConfig.isDownloadEnabled(), getReportingScreen().value, -1, false, false, false, false, false);
    }

    @Override
    public void fetchPage(int start, int length, LoadCallback<PageResult<Track>> loadCallback) {
        ContentManager.getInstance().getPopularGenreTracks(genreId, start, length, loadCallback);
    }

    @Override
    public PlayContext getSearchParams()
    {
        // Carries both the genre id and name; the last argument is always false here.
        return PlayContextFactory.create(PlayContext.Type.GENRE_POPULAR_TRACKS, genreId, genreName, false);
    }

    public void openItem(Track track, int position) {
        ContentAdapterBase<Track> contentadapterbase = getAdapter();
        // Passes the adapter's current sort field and direction rather than the loaded items.
        TrackActions.play(getActivity(), track, getSearchParams(), position, contentadapterbase.getSort(), contentadapterbase.getSortDirection(), getReportingScreen().value);
    }

    public static PopularGenreTracksFragment newInstance(String genreId, String genreName) {
        Bundle bundle = new Bundle();
        bundle.putString("GenreId", genreId);
        bundle.putString("GenreName", genreName);
        PopularGenreTracksFragment fragment = new PopularGenreTracksFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    public String getTitle() {
        // Fills a string resource with genreName, which is null if no arguments were read.
        return TitleFormatter.format(getActivity(), getString(2131231277, genreName));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        setupList();
    }

    @Override
    public List<ClickableListItem> getSortOptions()
    {
        // Returns an empty list when the fragment is not ready, and no header controller is built
        // in that case.
        if(!ConnectivityChecker.isReady(this))
            return Collections.emptyList();
        List<ClickableListItem> list = new LinkedList<>();
        // A new controller is built on each call and replaces the field.
        headerController = new HeaderController(getActivity(), this, callback, DependenciesManager.get().getPlayer(), obtainReceiverHelper(null, true), 0, getReportingScreen());
        // The header item is added only while the offline-mode feature flag is off, so with it on
        // the list is empty.
        if(!FeatureFlags.getInstance().isOfflineModeEnabled(getActivity()))
            list.add(headerController.getHeaderItem());
        return list;
    }

    protected void readArguments() {
        Bundle bundle = getArguments();
        // Without arguments, both fields keep their earlier values, which are null on a new
        // instance.
        if(bundle != null) {
            genreId = bundle.getString("GenreId");
            genreName = bundle.getString("GenreName");
        }
    }

    protected Screen getReportingScreen() {
        return Screen.GENRE_POPULAR_MUSIC;
    }

    @Override
    public boolean hasMorePages() {
        return true;
    }
}
