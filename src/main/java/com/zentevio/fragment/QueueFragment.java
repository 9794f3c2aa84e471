/*
 * Shows the play queue as one unpaged list. fetchPage answers at once with every track from the
 * queue held by DependenciesManager and ignores start and size. A page size of Integer.MAX_VALUE
 * asks for everything in one request. A QueueChangeReceiver is registered for the queue-changed
 * action in onAttach and unregistered in onDetach. getExtraViews builds the header that
 * onEmptyList and onContentLoaded hide and show, and tapping a track plays it from the loaded
 * items in a QUEUE play context.
 */
package com.zentevio.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import common.ContentView;
import common.ContentFilter;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import common.HeaderController;
import common.LoadCallback;
import common.PageResult;
import common.QueueSelectionProvider;
import common.QueueChangeReceiver;
import com.zentevio.reporting.event.screen.Screen;
import common.SelectionProvider;
import com.zentevio.content.Track;
import common.TrackActions;
import common.TrackItemView;
import common.ConnectivityChecker;

public class QueueFragment extends ContentListFragment<Track> {

    private SelectionProvider callback;
    /**
     * Created once in the constructor and registered on each attach, so every onAttach has to be
     * matched by an onDetach.
     */
    private BroadcastReceiver receiver;
    private HeaderController headerController;

    public QueueFragment() {
        callback = new QueueSelectionProvider(this);
        receiver = new QueueChangeReceiver(this);
    }

    // Accessor used by the helper classes that work on this fragment.
    public static List getQueueTracks(QueueFragment fragment) {
        // Returns a raw List taken straight from the queue.
        return fragment.currentQueueTracks();
    }

    @Override
    public String getItemKey(Track track) {
        return track.getId();
    }

    @Override
    public String getEmptyMessage() {
        if (AppConfig.isDownloadEnabled())
            return getResources().getString(2131231067);
        else
            return getResources().getString(2131231066);
    }

    @Override
    public int getPageSize() {
        // Integer.MAX_VALUE, so a single page covers a queue of any length.
        return 0x7fffffff;
    }

    @Override
    public ContentView getContentAction(Track track, int position) {
        if (!ConnectivityChecker.isReady(this)) {
            return ContentView.EMPTY;
        } else {
            int flag = ContentFilter.isExplicit(track.getRating()) ? 1 : 0;
            // Position is passed twice, again in the slot after the screen name where the other
            // track screens pass -1.
            return new TrackItemView(getActivity(), track, position, null, null, null, null, false, false, flag, AppConfig.isDownloadEnabled(), Screen.QUEUE.screenName, position, false, false, false, false, false);
        }
    }

    @Override
    public void fetchPage(int start, int size, LoadCallback<PageResult<Track>> loadcallback) {
        // start and size are ignored, and onSuccess runs before this method returns with the total
        // equal to the list size. For example, 12 queued tracks give one 12-item page with a total
        // of 12.
        List<Track> list = currentQueueTracks();
        loadcallback.onSuccess(new PageResult<>(list, list.size()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.prirara.QUEUE_CHANGED");
        // Registers after super.onAttach, when getActivity already returns the attached activity.
        getActivity().registerReceiver(receiver, intentfilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the registration made in onAttach.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onContentClicked(Track track, int position) {
        // Takes the count from getItemCount, where the matches screen uses getTotalCount.
        TrackActions.play(getActivity(), track, getSearchParams(), position, getAdapter().getItems(), getAdapter().getItemCount(), Screen.QUEUE.screenName);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public List<View> getExtraViews() {
        List<View> list = new LinkedList<>();
        // Rebuilt on each call; when it is null because the fragment is not ready, no header view
        // is added.
        headerController = createHeaderController();
        if (headerController != null)
            list.add(headerController.getView());
        return list;
    }

    @Override
    public PlayContext getSearchParams() {
        // The type is always QUEUE; the flag follows the app's offline state or downloadsMode.
        return PlayContextFactory.create(PlayContext.Type.QUEUE, (String) null, AppConfig.isOffline() || downloadsMode);
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public void onEmptyList() {
        // Expects getExtraViews to have set headerController first.
        headerController.hide();
    }

    @Override
    public void onContentLoaded() {
        headerController.show();
    }

    private HeaderController createHeaderController() {
        if (!ConnectivityChecker.isReady(this))
            return null;
        else
            return new HeaderController(getActivity(), this, callback, DependenciesManager.get().getPlayer(), obtainReceiverHelper(null, true), 0, Screen.QUEUE);
    }

    private List<Track> currentQueueTracks() {
        // Read fresh on each call, so each fetch reflects the queue as it is at that moment.
        return DependenciesManager.get().getQueue().getTracks();
    }

}
