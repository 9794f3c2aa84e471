/*
 * Shows a paged list of tracks whose rows add their track to the picks held by
 * BuilderSessionManager, take it out again, or toggle a sample preview. A subclass supplies the
 * layout, the reporting screen and the adapter. onViewCreated ties the preview handler to the
 * view's lifecycle, attaches the scroll listener that asks for further pages, and then creates the
 * adapter and starts its first load. Row taps arrive through ItemListener: an add updates the
 * session, posts a TrackSelectedEvent and reports the add, while a remove only updates the
 * session. onDestroyView releases the adapter before unbinding the views.
 */
package com.zentevio.playlist.builder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.fragment.BaseFragment;
import com.zentevio.player.sample.SamplePlayer;
import com.zentevio.playlist.builder.event.TrackSelectedEvent;
import com.zentevio.playlist.builder.recycler.BuilderTrackViewHolder;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.adapter.ContentAdapter;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.reporting.EventReporter;
import com.zentevio.reporting.analytics.AddTrackEvent;
import com.zentevio.reporting.event.screen.Screen;

/**
 * Base of the playlist builder's track lists (search results, top tracks of a genre). Each row
 * adds its track to the playlist being built (BuilderSessionManager) or takes it out again, and
 * plays its sample; the list loads page after page as it is scrolled.
 */
public abstract class PlaylistBuilderBaseFragment extends BaseFragment {

    protected ContentRecyclerLayout contentView;
    protected ContentAdapter<Track> adapter;
    protected final PagingHelper pagingHelper = new PagingHelper();
    /**
     * Field initializers run inside the constructor, so getDependencies() is called before any
     * lifecycle callback.
     */
    protected final EventReporter eventReporter = getDependencies().getEventReporter();
    /**
     * The same instance that SaveFlow and the builder loaders read, so picks made in this list are
     * what they save and load.
     */
    protected final BuilderSessionManager session = BuilderSessionManager.getInstance();
    protected final ItemListener itemListener = new ItemListener();
    /**
     * Created anew in each onViewCreated, so it is null before the first view exists; row holders
     * and onPreviewClick depend on it.
     */
    private PreviewPlaybackHandler previewHandler;
    private Unbinder unbinder;

    protected abstract int getLayoutResId();

    protected abstract Screen getReportingScreen();

    protected abstract ContentAdapter<Track> createRecyclerAdapter();

    protected String getEmptyTitle() {
        return null;
    }

    protected String getEmptySubtitle() {
        return null;
    }

    protected int getEmptyIconResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // The unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered on the view's lifecycle owner rather than the fragment's, so each handler
        // receives the lifecycle events of the one view it was made for.
        previewHandler = new PreviewPlaybackHandler(requireContext(), new SamplePlayer());
        getViewLifecycleOwner().getLifecycle().addObserver(previewHandler);
        contentView = view.findViewById(R.id.recycler_layout);
        contentView.setLayoutManager(RecyclerLayouts.createTrackLayout(requireContext()));
        contentView.getRecyclerView().addOnScrollListener(pagingHelper);
        // The helper is a final field that outlives the view, so reset clears the item count
        // recorded for the previous list; otherwise a recreated list would not ask for more pages
        // until it grew past that old count.
        pagingHelper.reset();
        adapter = createRecyclerAdapter();
        contentView.setAdapter(adapter);
        // The first load starts only after the adapter is attached, so its rows have a view to
        // appear in.
        adapter.load();
    }

    @Override
    public void onDestroyView() {
        // The adapter is null when the view is destroyed before onViewCreated created it.
        if (adapter != null) {
            adapter.release();
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    /** A row's track was added to the playlist: the screens are told, and the add is reported. */
    public void onTrackClicked(Track track, int position) {
        // The event is posted even for a null track; only the report needs a track, because it
        // reads the track's id.
        getDependencies().getEventBus().post(new TrackSelectedEvent(track));
        if (track != null) {
            eventReporter.report(new AddTrackEvent(getReportingScreen(), PlaylistAction.ADD_TRACK, track.getId()));
        }
    }

    /** Makes the rows and takes their taps: add, remove, preview. */
    protected class ItemListener implements ContentAdapter.ItemListener<Track>, BuilderTrackViewHolder.TrackActionListener {

        /**
         * Rows are built only by the adapter made in onViewCreated, which runs after
         * previewHandler is set, so each holder receives a live handler.
         */
        @Override
        public ContentViewHolder<Track> createViewHolder(ViewGroup parent) {
            View row = LayoutInflater.from(parent.getContext()).inflate(BuilderTrackViewHolder.getLayoutRes(), parent, false);
            return new BuilderTrackViewHolder(row, this, previewHandler, session);
        }

        @Override
        public void onAddTrack(Track track, int position) {
            session.addTrack(track);
            // Only adds go through onTrackClicked, so a remove posts no event and sends no report.
            onTrackClicked(track, position);
        }

        @Override
        public void onRemoveTrack(Track track, int position) {
            session.removeTrack(track);
        }

        @Override
        public void onPreviewClick(Track track, View view, int position) {
            previewHandler.togglePlayback(track, position);
            // Rebinds every row, not only the tapped one, so every row whose preview state changed
            // with the toggle is redrawn.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the adapter for its next page when the list is scrolled near its end; once per item
     * count, so repeated scroll events don't stack requests. Reset for a new list.
     */
    protected class PagingHelper extends RecyclerView.OnScrollListener {
        /**
         * Rows left below the last visible one at which the next page is requested.
         */
        private static final int ROWS_BEFORE_END = 5;
        private int requestedAt;

        public void reset() {
            requestedAt = 0;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // findLastVisibleItemPosition exists only on LinearLayoutManager, so any other layout
            // manager, or a missing adapter, skips paging.
            if (adapter == null || !(layoutManager instanceof LinearLayoutManager)) {
                return;
            }
            int itemCount = layoutManager.getItemCount();
            int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // With 20 items and row 15 as the last visible one, 15 >= 20 - 5, so loadMore runs and
            // requestedAt becomes 20. Further scrolls over those 20 items ask nothing until the
            // count grows, for example to 40 with row 35 visible. A page that adds no items leaves
            // the count where it was, so no further request follows.
            if (itemCount > requestedAt && lastVisible >= itemCount - ROWS_BEFORE_END) {
                requestedAt = itemCount;
                adapter.loadMore();
            }
        }
    }
}
