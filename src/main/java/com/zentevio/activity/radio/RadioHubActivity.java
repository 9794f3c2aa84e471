/*
 * Hosts the radio hub screen: a slideshow of recently played stations, a carousel of top stations,
 * and buttons that open My Stations, listening history and station creation. onCreate may first
 * start a station named in the launching intent. It then either redirects home in limited mode or
 * inflates the layout, binds the views and wires both sections. Intents built by createIntent or
 * withStationToPlay carry the station id under a private extra key, which onCreate reads back.
 * Every navigation call and screen-view event here reports RADIO_MAIN_SCREEN as its source.
 */
package com.zentevio.activity.radio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.ContentItem;
import com.zentevio.listeninghistory.ListeningHistoryActivity;
import com.zentevio.modes.ModesManager;
import com.zentevio.recycler.carousel.RecyclerCarousel;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.navigation.AppSection;
import com.zentevio.stationlist.StationItemFactory;
import com.zentevio.stationlist.StationListFactory;
import com.zentevio.stationlist.StationListPresenter;
import com.zentevio.stationlist.adapter.TopStationsAdapter;
import com.zentevio.util.UiUtils;
import com.zentevio.util.view.ViewUtils;
import com.zentevio.view.slideshow.ContentSlideshow;
import com.zentevio.view.slideshow.SlideItem;

import common.PlayerLauncher;

public class RadioHubActivity extends BaseActivity {

    @BindView(R.id.radio_hub_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.recentRadioSlideshowView)
    ContentSlideshow recentRadioSlideshow;
    @BindView(R.id.recyclerCarousel)
    RecyclerCarousel topStationsCarousel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Playback is requested only for a logged-in user, and before the limited-mode check. A
        // launch carrying a station id therefore starts that station even when this activity then
        // redirects home and finishes.
        if (getDependencies().getLoginManager().isLoggedIn()) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String stationId
                        = extras.getString(INTENT_EXTRA_STATION_TO_PLAY);
                if (stationId != null) {
                    getPlaybackController().playStationById(stationId);
                }
            }
        }

        // Returning here skips setContentView and ButterKnife.bind, so no layout is inflated and
        // the bound view fields stay unset.
        if (ModesManager.isLimitedMode()) {
            UiUtils.openHome(this, getRadioMainScreen().eventName);
            finish();
            return;
        }
        setContentView(R.layout.activity_radio_hub);
        // Binding must run after setContentView and before the two setup calls, which use the
        // bound slideshow and carousel.
        ButterKnife.bind(this);
        setupRecentRadioSlideshow();
        setupTopStations();
    }

    private void setupRecentRadioSlideshow() {
        // Registering the slideshow as a lifecycle observer lets it follow this activity's
        // lifecycle events.
        getLifecycle().addObserver(recentRadioSlideshow);
        RecentRadioPresenter recentRadioPresenter = new RecentRadioPresenter(
                getDependencies().getDataService(),
                recentRadioSlideshow);
        // All listeners and the slide mapper are set before load(), so whatever the presenter
        // delivers can be turned into slides by toSlideItem and handled on click.
        recentRadioSlideshow.setOnFirstRunClickListener(this::openCreateStationScreen);
        // Tapping the error state reloads through the same presenter instance; the clicked view is
        // passed along but not used.
        recentRadioSlideshow.setOnErrorClickListener(view -> {
            refreshSlideshow(recentRadioPresenter, view);
        });
        recentRadioSlideshow.setOnContentSlideClickListener(this::playContent);
        recentRadioSlideshow.setContentSlidesMapper(this::toSlideItem);
        recentRadioPresenter.load();
    }

    private void openCreateStationScreen(View view) {
        startActivity(new Intent(this, CreateStationActivity.class));
    }

    private static void refreshSlideshow(RecentRadioPresenter recentRadioPresenter,
                                         View v) {
        recentRadioPresenter.load();
    }

    /**
     * The slide header comes from ContentSlideshow.buildHeaderText and the caption is the item
     * title; the item itself rides along so the click listener receives it back.
     */
    private SlideItem toSlideItem(ContentItem item) {
        String header = ContentSlideshow.buildHeaderText(this, item);
        String caption = item.getTitle();
        return new SlideItem(item, header, caption);
    }

    /**
     * The content item's id is treated as a station id, and playback is requested before the
     * player screen is opened.
     */
    private void playContent(ContentItem content) {
        String stationId = content.getId();
        getPlaybackController().playStationById(stationId);
        PlayerLauncher.start(this);
    }

    private void setupTopStations() {
        StationListPresenter stationListPresenter = StationListFactory.create(this);
        TopStationsAdapter topStationsAdapter = new TopStationsAdapter(10,
                stationListPresenter,
                getDependencies().getDataService());
        topStationsCarousel.setUpCarousel(this,
                stationListPresenter,
                topStationsAdapter,
                new StationItemFactory(),
                this::openBrowseGenres);
        // The section title is a format string filled with the app name.
        topStationsCarousel.setHeaderText(
                getString(R.string.radio_station_by_genre_section_title,
                        getString(com.prirara.torraria.R.string.app_name)));
    }

    private void openBrowseGenres(View v) {
        UiUtils.startActivity(this,
                BrowseRadioGenresActivity.class,
                getRadioMainScreen().eventName);
    }

    private static final String INTENT_EXTRA_STATION_TO_PLAY = "com.prirara.activity.RadioHomeActivity.INTENT_EXTRA_STATION_TO_PLAY";

    /**
     * Adds the station extra only when playNow is true and the id is non-empty. For example, (ctx,
     * "", true), (ctx, null, true) and (ctx, "s1", false) all return a plain intent, so onCreate
     * plays nothing.
     */
    public static Intent createIntent(final Context context, String idToPlay, boolean playNow) {
        final Intent intent = new Intent(context, RadioHubActivity.class);
        if (playNow && !TextUtils.isEmpty(idToPlay)) {
            return withStationToPlay(intent, idToPlay);
        } else {
            return intent;
        }
    }

    /**
     * Writes the extra into the given intent and returns that same instance, so a caller can chain
     * it.
     */
    public static Intent withStationToPlay(Intent i, String stationId) {
        i.putExtra(INTENT_EXTRA_STATION_TO_PLAY, stationId);
        return i;
    }


    @Override
    public AppSection getAppSection() {
        return AppSection.RADIO;
    }

    @Override
    protected ContentBehavior getContentBehavior() {
        return ContentBehavior.SCROLLING_BEHAVIOR;
    }

    @OnClick(R.id.btn_my_stations)
    void openStations() {
        UiUtils.startActivity(this, MyStationsActivity.class, getRadioMainScreen().eventName);
    }

    @OnClick(R.id.btn_history)
    void openHistory() {
        final Intent intent = new Intent(this, ListeningHistoryActivity.class);
        // The pager position extra is set before the source screen is attached; both travel on the
        // same intent.
        intent.putExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", 3);
        UiUtils.putSourceScreen(intent, getRadioMainScreen().eventName);
        startActivity(intent);
    }

    @OnClick(R.id.btn_create_station)
    void openCreateStation() {
        UiUtils.startActivity(this, CreateStationActivity.class, getRadioMainScreen().eventName);
    }

    /**
     * The caller's source name is paired with RADIO_MAIN_SCREEN as the screen being viewed.
     */
    @Override
    protected ScreenViewEvent createScreenViewEvent(String sourceName) {
        return new ScreenViewEvent(
                getRadioMainScreen(),
                sourceName);
    }

    private EventName getRadioMainScreen() {
        return EventName.RADIO_MAIN_SCREEN;
    }

    @Override
    protected boolean isScrollingEnabled() {
        return true;
    }

    @Override
    public void onScreenShown() {
        super.onScreenShown();
        // Each time the screen is shown again, the scroll view jumps back to the top.
        ViewUtils.scrollToTop(nestedScrollView);
    }
}
