/*
 * Shows the radio hub screen: a list whose first, non-selectable header is a slideshow of recent
 * radio, plus items from buildItems, reached from outside through getDisplayItems: a clickable
 * header row, a station header and a horizontal featured strip. onCreateView builds the views,
 * then onActivityCreated adds the slideshow header and attaches the presenter. onResume starts the
 * slideshow and strip and onStop halts them. The fragment also answers the slideshow callbacks,
 * reading strings through the activity kept between onAttach and onDetach, so those getters return
 * null while detached.
 */
package com.zentevio.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentevio.activity.ListeningHistoryActivity;
import com.zentevio.activity.radio.CreateStationActivity;
import com.zentevio.activity.radio.MyStationsActivity;
import com.zentevio.view.ContentSlideshow;
import com.zentevio.view.LazyLoadingHorizontalScrollView;
import com.zentevio.view.RecentRadioSlideshow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.AppComponent;
import common.Analytics;
import com.zentevio.content.ContentItem;
import common.ContentLoader;
import common.FragmentGuard;
import common.ListItem;
import common.ListPresenter;
import common.Navigator;
import common.PageInfo;
import common.PageKey;
import common.StationHeader;
import common.StationListPresenter;
import common.StationsHelper;

public class RadioHubFragment extends Fragment implements ContentSlideshow.SlideshowCallbacks {
    /**
     * Each handler logs its page event before navigating; all three are bound to buttons in the
     * row inflated by createHeaderView.
     */
    @OnClick(2131755763) public void openStations() {
        Analytics.trackEvent(RadioHubPage.MY_STATIONS.trackingEvent);
        Navigator.open(getActivity(), MyStationsActivity.class);
    }
    @OnClick(2131755764) public void openHistory() {
        Analytics.trackEvent(RadioHubPage.HISTORY.trackingEvent);
        // Unlike the other two handlers, history starts an intent from the activity's factory that
        // carries the STATIONS history type.
        startActivity(ListeningHistoryActivity.createIntent(getActivity(), ListeningHistoryActivity.HistoryType.STATIONS));
    }
    @OnClick(2131755762) public void openCreateStation() {
        Analytics.trackEvent(RadioHubPage.CREATE_STATION.trackingEvent);
        Navigator.open(getActivity(), CreateStationActivity.class);
    }
    private ListView stationList;
    private ListPresenter presenter;
    private LazyLoadingHorizontalScrollView featuredScroll;
    /**
     * Set in onAttach and cleared in onDetach; the string getters below check it for null rather
     * than calling getActivity.
     */
    private Activity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with container's layout params, without attaching to it.
        View rootView = inflater.inflate(2130903437, container, false);
        // The slideshow is loaded here and reloaded later through refreshSlideshow, but it is only
        // started in onResume.
        this.slideshow = new RecentRadioSlideshow(getActivity(), this);
        this.slideshow.reload();
        stationList = (ListView) rootView.findViewById(2131755396);
        // Zero divider height together with a null divider removes the separators between rows.
        stationList.setDividerHeight(0);
        stationList.setDivider(null);
        // The strip is created with each view creation and later placed into the list by
        // buildItems, which also gives it its header.
        featuredScroll = new ContentLoader(getActivity())
                .createScrollView(RadioHubPage.STATIONS_BY_GENRE_FEATURED_CONTENT.trackingEvent);
        return rootView;
    }
    private ContentSlideshow slideshow;
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        // The slideshow becomes a header with no data and not selectable, added before
        // initPresenter attaches the presenter to the list.
        stationList.addHeaderView(slideshow, null, false);
        super.onActivityCreated(savedInstanceState);
        initPresenter();
    }
    @Override public void onResume() {
        super.onResume();
        this.slideshow.startSlideshow();
        featuredScroll.resume();
    }
    /**
     * Halting happens in onStop while starting happens in onResume, so the slideshow and strip
     * keep running through a pause that does not reach onStop.
     */
    @Override public void onStop() {
        releaseViews();
        super.onStop();
    }
    private void releaseViews() {
        this.slideshow.stopSlideshow();
        featuredScroll.pause();
    }
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    @Override public void onDetach() {
        super.onDetach();
        this.activity = null;
    }
    private void initPresenter() {
        // The presenter gets the activity stored in onAttach, so this must run after attachment;
        // it runs from onActivityCreated.
        presenter = new StationListPresenter(this, activity);
        presenter.attach(stationList);
    }
    private enum RadioHubPage {
        RECENT_STATION("recentStation"),
        CREATE_STATION("createStation"),
        MY_STATIONS("myStations"),
        HISTORY("history"),
        STATIONS_BY_GENRE_MORE("stationsByGenreMore"),
        STATIONS_BY_GENRE_FEATURED_CONTENT("stationsByGenreFeaturedContent");
        /**
         * Each key pairs the radio hub page with the constant's item name, for example HISTORY
         * gives RADIO_HUB with "history".
         */
        public final PageKey trackingEvent;
        RadioHubPage(String item) {
            trackingEvent = new PageKey(PageInfo.RADIO_HUB, item);
        }
    }

    public static List getDisplayItems(RadioHubFragment fragment) {
        return fragment.buildItems();
    }

    private List<ListItem> buildItems() {
        // Without an attached activity there is nothing to inflate or load with, so an empty list
        // is returned.
        if (!FragmentGuard.isAttached(this)) {
            return Collections.emptyList();
        }
        // When attached, the list holds three items in this order: header row, station header,
        // featured strip.
        List<ListItem> result = new ArrayList<>();
        result.add(createHeaderView());
        StationHeader stationHeader =
                (StationHeader) new ContentLoader(getActivity())
                        .createHeader(RadioHubPage.STATIONS_BY_GENRE_MORE.trackingEvent);
        // The strip receives the same header object that is added to the list just before it.
        featuredScroll.setHeader(stationHeader);
        result.add(stationHeader);
        result.add(new ListItem(featuredScroll, null));
        return result;
    }
    private ListItem createHeaderView() {
        if (!FragmentGuard.isAttached(this)) {
            return null;
        }
        View view = getActivity().getLayoutInflater().inflate(2130903328, null, false);
        // ButterKnife runs RadioHubFragment$$ViewBinder against this row, attaching the three
        // click handlers; the row's layout must contain all three button IDs.
        ButterKnife.bind(this, view);
        return new ListItem(view, null);
    }
    private void openRadioMenu() {
        if (!FragmentGuard.isAttached(this)) {
            return;
        }
        StationsHelper.openPlayer(getActivity());
    }
    /**
     * Logs the tap, starts playback of the station by its key, then opens the player only if the
     * fragment is still attached.
     */
    @Override public void onStationClick(ContentItem item, int position) {
        Analytics.trackEvent(RadioHubPage.RECENT_STATION.trackingEvent);
        String key = item.getKey();
        AppComponent.getInstance().getPlayer().playRadioInPlace(key);
        openRadioMenu();
    }
    /**
     * A null item yields a null id instead of throwing.
     */
    @Override public String getItemId(ContentItem item) {
        return item != null ? item.getId() : null;
    }
    @Override public String getHeaderTitle() {
        return activity != null ? activity.getString(2131231718) : null;
    }
    @Override public String getEmptyMessage() {
        return activity != null ? activity.getString(2131231719) : null;
    }
    @Override public void onCreateStationClick() {
        // Opens the create-station screen directly, without logging the CREATE_STATION event that
        // openCreateStation sends.
        startActivity(new Intent(activity, CreateStationActivity.class));
    }
    @Override public String getItemSubtitle(ContentItem item) {
        return activity != null ? ContentSlideshow.buildSubtitle(activity, item) : null;
    }
    @Override public String getSectionTitle() {
        return activity != null ? activity.getString(2131231351) : null;
    }
    @Override public String getSectionAction() {
        return activity != null ? activity.getString(2131231982) : null;
    }

    @Override public void refreshSlideshow() {
        slideshow.reload();
    }
}
