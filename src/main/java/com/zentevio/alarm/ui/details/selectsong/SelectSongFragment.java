/*
 * Screen for choosing an alarm's song. It wires a search box, a track list adapter, a page loader
 * and a view model together. Typing goes to the view model, whose events set the loader's query,
 * request more pages, redraw the list or switch between online, offline, empty and no-result
 * displays. Row taps update the view model's selected track id, which controls the done menu item
 * and is handed to the host when that action is clicked. A loaded alarm preselects its track in
 * both the view model and the adapter.
 */
package com.zentevio.alarm.ui.details.selectsong;

import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.alarm.model.Alarm;
import com.zentevio.alarm.ui.details.BaseDetailsFragment;
import com.zentevio.content.Track;
import com.zentevio.playlist.view.SearchBoxView;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.decoration.RecyclerDividerDecoration;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.recycler.contentloader.ContentLoader;
import com.zentevio.util.KeyboardUtils;
import com.zentevio.util.MenuUtils;
import com.zentevio.util.view.ViewUtils;

public class SelectSongFragment extends BaseDetailsFragment<SelectSongViewModel> {

    @BindView(R.id.offline_bar)
    View offlineBar;

    @BindView(R.id.recycler_layout)
    ContentRecyclerLayout recyclerLayout;
    @BindView(R.id.empty_message)
    ContentLoadMessageView emptyMessageView;
    @BindView(R.id.search_box)
    SearchBoxView searchBoxView;
    @BindView(R.id.search_box_frame)
    View searchBoxFrame;

    private AlarmTracksLoader loader;
    private AlarmTracksAdapter adapter;
    private SelectSongViewModel viewModel;

    @Override
    protected Class<SelectSongViewModel> getViewModelClass() {
        return SelectSongViewModel.class;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(SelectSongViewModel.class);
        TrackPlaybackHandler playbackHandler = new TrackPlaybackHandler(view.getContext());
        observeLifecycle(playbackHandler);

        searchBoxView.setSearchTextChangeListener(viewModel::onSearchTextChanged);
        recyclerLayout.setLayoutManager(RecyclerLayouts.createListLayoutManager(view.getContext()));
        recyclerLayout.setOnTouchListener(this::onRecyclerTouch);

        // The adapter must exist before `setupLoader`, which makes it the loader's listener, and
        // both must exist before they are observed and before `start`.
        setupAdapter(recyclerLayout, playbackHandler);
        setupLoader(adapter, recyclerLayout);
        observeLifecycle(adapter, loader);

        observeViewModel(viewModel);

        // Started last, once adapter, loader and observers exist, since its events call into them.
        viewModel.start();
    }

    private boolean onRecyclerTouch(View v, MotionEvent motionEvent) {
        // Any touch on the list hides the keyboard; returning false lets the list still scroll and
        // take taps.
        return hideKeyboard(v);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden when the screen leaves the foreground.
        hideKeyboard(getView());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The done action shows only once a track is chosen. `onAlarmLoaded` and `onTrackSelected`
        // invalidate the menu so that this check runs again.
        MenuUtils.setItemVisible(menu, R.id.menu_item_action, viewModel.getSelectedTrackId() != null);
    }

    @Override
    protected void onActionClick() {
        host.onSongChosen(getActivity(), viewModel.getSelectedTrackId());
    }

    @Override
    protected void onAlarmLoaded(Alarm alarm) {
        // With no alarm there is no song to preselect, so the selection and menu stay as they are.
        if (alarm == null) {
            return;
        }
        // The alarm's song goes into the view model first, so the adapter receives that id and
        // marks the matching row on its full redraw.
        viewModel.selectTrack(alarm.trackId, true);
        adapter.setCurrentTrackId(viewModel.getSelectedTrackId());
        host.invalidateMenu();
    }

    @OnClick(R.id.retry)
    public void onRetryClick() {
        loader.reload();
    }

    private void observeViewModel(SelectSongViewModel viewModel) {
        SelectSongViewModel.SelectSongLiveData data = viewModel.liveData;
        // Observed with the view's lifecycle, so callbacks stop once the view is destroyed.
        data.getTracksChangedEvent().observe(getViewLifecycleOwner(), this::onTracksChanged);
        data.getLoadMoreEvent().observe(getViewLifecycleOwner(), this::onLoadMoreRequested);
        data.getSearchEvent().observe(getViewLifecycleOwner(), this::showSearchResults);
        data.getOnlineStateEvent().observe(getViewLifecycleOwner(), this::updateOnlineState);
        data.getOfflineEvent().observe(getViewLifecycleOwner(), this::onOffline);
        data.getNoResultsEvent().observe(getViewLifecycleOwner(), this::showNoResults);
        data.getEmptyEvent().observe(getViewLifecycleOwner(), this::onEmpty);
    }

    private void onTracksChanged(Void v) {
        // A full redraw rebinds every row, which re-derives the selection and playing state.
        adapter.notifyDataSetChanged();
    }

    private void onLoadMoreRequested(Void v) {
        loader.loadMore();
    }

    private void onOffline(Void v) {
        showOfflineState();
    }

    private void onEmpty(Void v) {
        showEmptyState();
    }

    /**
     * A search swaps the empty message back for the list and reattaches the loader. Setting the
     * query then reloads from the first page.
     */
    private void showSearchResults(String searchQuery) {
        emptyMessageView.setVisibility(View.GONE);
        recyclerLayout.setVisibility(View.VISIBLE);
        recyclerLayout.setLoader(loader);
        loader.setSearchQuery(searchQuery);
    }

    private void updateOnlineState(boolean online) {
        // Shows the header and hides the offline bar. The empty view gets the online image and
        // title, and its subtitle is hidden (id 0) when online is true.
        adapter.setHasHeader(true);
        offlineBar.setVisibility(View.GONE);
        ViewUtils.setVisible(searchBoxFrame, !online);
        int messageId = online ? R.string.alarm_select_song_message_offline : R.string.alarm_select_song_message_online;
        adapter.setMessageRes(messageId);

        emptyMessageView.setImage(R.drawable.ic_select_song_empty_online);
        emptyMessageView.setTitle(R.string.alarm_select_song_empty_message_title_online);

        int subTitleId = online ? 0 : R.string.alarm_select_song_empty_message_subtitle_online;

        emptyMessageView.setSubtitle(subTitleId);
    }

    private void showOfflineState() {
        // Offline keeps the header but hides the search box, because offline pages come from
        // downloads whatever the query.
        adapter.setHasHeader(true);
        offlineBar.setVisibility(View.VISIBLE);
        searchBoxFrame.setVisibility(View.GONE);
        adapter.setMessageRes(R.string.alarm_select_song_message_offline);

        emptyMessageView.setImage(R.drawable.ic_select_song_empty_offline);
        emptyMessageView.setTitle(R.string.alarm_select_song_empty_message_title_offline);
        emptyMessageView.setSubtitle(R.string.alarm_select_song_empty_message_subtitle_offline);
    }

    private void showNoResults(String queryText) {
        // The no-results page has no header; the query text is formatted into the title.
        adapter.setHasHeader(false);

        emptyMessageView.setImage(R.drawable.ic_search_empty);
        emptyMessageView.setTitle(getString(R.string.no_search_results_title, queryText));
        emptyMessageView.setSubtitle(R.string.no_search_results_subtitle);
    }

    private void showEmptyState() {
        // Swaps the list for the empty message; `showSearchResults` swaps them back.
        recyclerLayout.setVisibility(View.GONE);
        emptyMessageView.setVisibility(View.VISIBLE);
    }

    private void setupAdapter(
            ContentRecyclerLayout recyclerLayout, TrackPlaybackHandler playbackHandler) {
        // The host activity must be a `BaseActivity`, or this cast throws.
        adapter = new AlarmTracksAdapter((BaseActivity) getActivity(), playbackHandler);
        // Set before `setAdapter`, because the adapter adds the decorator only when it is
        // attached.
        adapter.setDecorator(new RecyclerDividerDecoration());
        adapter.setOnItemClickListener(this::onTrackSelected);
        recyclerLayout.setAdapter(adapter);
    }

    private void onTrackSelected(int position, Track track) {
        // The adapter updates its selection before calling this, so `isItemSelected` says whether
        // the tap chose or cleared this track.
        viewModel.selectTrack(track.getId(), adapter.isItemSelected(position));
        host.invalidateMenu();
    }

    private void setupLoader(AlarmTracksAdapter adapter, ContentRecyclerLayout recyclerLayout) {
        // The adapter is the loader's load listener and receives each loaded page.
        loader = new AlarmTracksLoader(adapter);
        // The view model is told each time the loader reports the adapter ready (an empty first
        // page reports an update).
        loader.addListener(new ContentLoader.StateListener.StateListenerAdapter() {
            @Override
            public void onContentReady() {
                viewModel.onTracksLoaded(adapter.getTracks());
            }

            @Override
            public void onContentUpdated() {
                viewModel.onTracksLoaded(adapter.getTracks());
            }
        });
        recyclerLayout.setLoader(loader);
    }

    private boolean hideKeyboard(View view) {
        KeyboardUtils.hideKeyboard(getActivity(), view);
        // Always false, so the keyboard helper never consumes the touch.
        return false;
    }

    @Override
    protected int getTitleRes() {
        return R.string.alarm_select_song_title;
    }

    @Override
    protected int getDoneButtonRes() {
        return R.string.done;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_alarm_select_song;
    }

}
