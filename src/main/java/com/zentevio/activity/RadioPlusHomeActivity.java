/*
 * Builds and runs the home screen: a list whose header is a recent-stations slideshow, with
 * sections supplied by HomeAdapter, including a button panel and two horizontal scrollers of
 * featured posts and popular stations. onCreate builds each scroller with empty slots tagged by
 * index and starts two asynchronous loads. Their callbacks later fill the slots by tag, or hide
 * the section and tell the adapter. onResume runs the recurring checks (welcome, sign-out,
 * prompts, trial upsell, session), and onStop hides the scroller items and pauses the slideshow.
 */
package com.zentevio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.content.ContentStation;
import com.zentevio.content.EditorialPost;
import com.zentevio.fragment.EditorialPostsListFragment;
import com.zentevio.ibex.RhapsodyImageView;
import com.zentevio.onboarding.activity.WelcomeActivity;
import com.zentevio.upsell.ui.UpsellActivity;
import com.zentevio.view.ButtonPanelView;
import com.zentevio.view.ContentSlideshow;
import com.zentevio.view.LazyLoadingHorizontalScrollView;
import com.zentevio.view.RecentRadioSlideshow;

import com.zentevio.RhapsodyApplication;
import com.zentevio.fragment.dialog.FirstRunPremierDialogFragment;
import com.zentevio.fragment.dialog.FirstRunUnradioDialogFragment;
import com.zentevio.home.HomeActivity;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.upsell.UpsellReason;
import com.zentevio.util.AppSettings;

import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.dependencies.AppDependencies;
import common.Analytics;
import com.zentevio.content.Artist;
import common.BroadcastSender;
import com.zentevio.content.ContentItem;
import common.ContentManager;
import common.DeviceChecks;
import common.ClickableListItem;
import common.EditorialClickListener;
import common.FeatureFlags;
import common.HomeAdapter;
import o.ImageSource;
import o.ItemImageSource;
import common.ItemClickListener;
import common.NetworkState;
import o.RateAppCondition;
import o.RatePromptManager;
import o.SessionMonitor;
import o.SignOutHelper;
import o.WelcomeState;
import common.PageResult;
import common.RecentStations;
import common.RecentStationsListener;
import common.ReviewPrompter;
import com.zentevio.reporting.event.screen.Screen;
import common.StationClickListener;
import common.StationsFactory;
import common.TrackingEvent;
import common.VisibilityListener;
import common.LoadCallback;

public class RadioPlusHomeActivity extends BaseActivity  {

    /**
     * Tracking event identifiers for different sections/areas of the home screen.
     */
    public enum HomeSection {
        RECENTLY_PLAYED("recentlyPlayed"),
        FEATURED_MORE("featuredMore"),
        FEATURED_CONTENT("featuredContent"),
        NEW_RELEASES_MORE("newReleasesMore"),
        NEW_RELEASES_CONTENT("newReleasesContent"),
        POPULAR_MORE("popularMore"),
        POPULAR_CONTENT("popularContent"),
        PLAYLISTS_MORE("playlistsMore"),
        PLAYLISTS_CONTENT("playlistsContent"),
        MY_MUSIC("myMusic"),
        UNRADIO("unRadio"),
        STATIONS_BY_GENRE_MORE("stationsByGenreMore"),
        STATIONS_BY_GENRE_FEATURED_CONTENT("stationsByGenreFeaturedContent"),
        LIVE_RADIO_MORE("liveRadioMore"),
        LIVE_RADIO_FEATURED_CONTENT("liveRadioFeaturedContent");
        
        /**
         * Built once per constant as a home-screen tracking event named by the constant's string;
         * onCreate attaches FEATURED_MORE and POPULAR_MORE to the two MORE links.
         */
        public final TrackingEvent eventKey;
        
        private HomeSection(String eventName) {
            eventKey = new TrackingEvent(Screen.HOME, eventName);
        }
    }
    
    /**
     * Fills a station scroller's slots from a page of artists, matching them by position. With
     * isLive set, each artist is wrapped as a content station with a station image and the live
     * marker shown; otherwise the artist is bound with an artist image and the marker hidden.
     */
    public class StationsCallback extends LoadCallback<PageResult<Artist>> {
        private final LazyLoadingHorizontalScrollView scroller;
        private final String placeholder;
        private final boolean isLive;

        public StationsCallback(final LazyLoadingHorizontalScrollView scroller, final boolean isLive) {
            this.scroller = scroller;
            // Empty text, passed to bindItem as its second subtitle.
            placeholder = "";
            this.isLive = isLive;
        }

        @Override
        public void onSuccess(PageResult<Artist> result) {
            if (result == null) {
                return;
            }
            if (scroller == null) {
                return;
            }

            // Items are bound to the slot with the same index, so the page is requested with at
            // most MAX_ITEMS_DISPLAYED items, the number of slots createScroller builds.
            for (int i = 0; i < result.getItems().size(); i++) {
                Artist artist = result.getItems().get(i);
                // The station gets the artist id converted to a content id, the artist title, an
                // empty string and the artist description.
                ContentStation contentStation =
                        new ContentStation(Artist.toContentId(artist.getId()), artist.getTitle(), "", artist.getDescription());
                StationClickListener clickListener = new StationClickListener(this, contentStation);
                if (isLive) {
                    ImageSource imageSource = RhapsodyImageView.ImageSourceFactory.create(contentStation,
                            ImageSource.Format.JPG);
                    bindItem(scroller, true, contentStation, imageSource, null, i, placeholder, clickListener);
                } else {
                    ImageSource imageSource = new ItemImageSource(artist.getId(), ImageSource.Format.JPG, artist);
                    bindItem(scroller, false, artist, imageSource, null, i, placeholder, clickListener);
                }
            }
        }

        @Override
        public void onError(Exception error) {
            // A failed load hides the whole section and reports the failure to the adapter.
            scroller.setVisibility(View.GONE);
            sectionAdapter.onLoadFailed(RadioPlusHomeActivity.this);
        }
    }
    
    /**
     * Fills the featured scroller from a page of editorial posts. A missing or empty page is
     * handled like an error. Otherwise slots 0 to 9 are visited: a slot with a matching post gets
     * its image, title and click handler, and the others are hidden, so a page of 3 posts leaves
     * slots 3 to 9 gone.
     */
    public class EditorialCallback extends LoadCallback<PageResult<EditorialPost>> {
        private final LazyLoadingHorizontalScrollView scroller;
        private final String placeholder;

        public EditorialCallback(final LazyLoadingHorizontalScrollView scroller) {
            this.scroller = scroller;
            placeholder = "";
        }

        @Override
        public void onSuccess(PageResult<EditorialPost> result) {
            if (scroller == null) {
                return;
            }

            if (result == null || result.getTotalCount() == 0 || result.getItems().size() == 0) {
                scroller.setVisibility(View.GONE);
                sectionAdapter.onLoadFailed(RadioPlusHomeActivity.this);
            } else {
                for (int i = 0; i < MAX_ITEMS_DISPLAYED; i++) {
                    if (i < result.getItems().size()) {
                        EditorialPost post = result.getItems().get(i);
                        ImageSource imageSource = RhapsodyImageView.ImageSourceFactory.create(post,
                                ImageSource.Format.JPG);
                        // Posts are bound with no subtitle and with the live marker hidden.
                        bindItemContent(scroller, false, post.getId(), post.getTitle(), null, imageSource, i,
                                new EditorialClickListener(this, post));
                    } else {
                        // Hide the remaining views
                        View itemRoot = scroller.findViewWithTag("item" + i);
                        if (itemRoot != null) {
                            itemRoot.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Exception error) {
            // Same handling as an empty page: the section is hidden and the adapter is told.
            scroller.setVisibility(View.GONE);
            sectionAdapter.onLoadFailed(RadioPlusHomeActivity.this);
        }
    }

    /**
     * The number of slots built in each scroller, the page size requested for both sections and
     * the bound of the editorial loop.
     */
    private static final int MAX_ITEMS_DISPLAYED = 10;
    /**
     * Settings key that records that the first-run dialog has already been offered.
     */
    private static final String KEY_SEEN_FIRST_RUN = "/Settings/SeenFirstRunFlow";

    private BroadcastReceiver refreshReceiver;
    private ContentSlideshow recentSlideshow;
    private LazyLoadingHorizontalScrollView featuredScroller;
    private LazyLoadingHorizontalScrollView popularScroller;
    private ListView mainList;
    private RecentStations recentStations;
    /**
     * Shared with both callbacks, which call onLoadFailed on it when they hide their section.
     */
    private HomeAdapter sectionAdapter;
    /**
     * True until the first onResume of this instance, which reads it to refresh the account once.
     */
    private boolean firstResume = true;

    /**
     * Due when at least one day (86,400,000 ms) has passed since the stored upsell time. For
     * example, last seen 20 hours ago gives 72,000,000 ms, which is below the limit, so the result
     * is false.
     */
    private boolean isTrialUpsellDue(Context context) {
        long lastSeen = AppSettings.getLong(this, "/Settings/LastSawTrialUpsell");
        long diff = System.currentTimeMillis() - lastSeen;
        long oneDay = 1 * 24 * 60 * 60 * 1000l;
        if (diff >= oneDay) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle intentExtras = getIntent().getExtras();
        Bundle intentSavedSate = savedInstanceState;

        // Only the provisioning flow exit action is carried over into the state handed to the superclass.
        Bundle cleanSavedInstanceState = new Bundle();

        if (intentSavedSate != null && intentSavedSate.containsKey("provisioningFlowExitAction")) {
            cleanSavedInstanceState.putString("provisioningFlowExitAction", 
                    intentSavedSate.getString("provisioningFlowExitAction"));
        }
        // Checked after the saved state, so when both carry the exit action the intent extra wins.
        if (intentExtras != null && intentExtras.containsKey("provisioningFlowExitAction")) {
            cleanSavedInstanceState.putString("provisioningFlowExitAction",
                    intentExtras.getString("provisioningFlowExitAction"));
        }
        // When neither source has the action, the original saved state passes through unchanged;
        // otherwise every other saved entry is dropped.
        if (cleanSavedInstanceState != null && !cleanSavedInstanceState.isEmpty()) {
            super.onCreate(cleanSavedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
        }
        getTracker().track(new ScreenViewEvent(EventName.HOME_MAIN_SCREEN));
        setContentView(R.layout.activity_radio_plus_home);
        recentStations = StationsFactory.create(2, 10);
        recentSlideshow = new RecentRadioSlideshow(this, new RecentStationsListener(this, recentStations));
        recentSlideshow.loadContent();
        mainList = (ListView) findViewById(R.id.home_list);
        mainList.setDivider(null);
        mainList.setDividerHeight(0);
        // The recent stations slideshow is the list header
        mainList.addHeaderView(recentSlideshow, null, false);

        // Create the MORE links
        Class<?> musicLibraryScreenActivityClass = HomeActivity.class;
        // The featured MORE link opens HomeActivity and the popular one opens
        // PopularPagerActivity; each reports its own HomeSection event.
        ClickableListItem featuredMore = new ClickableListItem(R.string.editorial_stations_header,
                musicLibraryScreenActivityClass, null).setReportingEvent(HomeSection.FEATURED_MORE.eventKey);
        ClickableListItem popularMore = new ClickableListItem(R.string.popular_stations_header,
                PopularPagerActivity.class, null).setReportingEvent(HomeSection.POPULAR_MORE.eventKey);

        ContentManager loader = ContentManager.getInstance();

        // Create the button panel
        View buttonPanel = createButtonPanel();

        // Last, create each section.
        String featuredPostChannel = this.getString(R.string.rhapphase_channel_featured);
        // Both scrollers are a single row of MAX_ITEMS_DISPLAYED portrait, multi-line slots, and
        // their ids are the ones the findViewById override answers for.
        featuredScroller = createScroller(MAX_ITEMS_DISPLAYED, 1, R.string.editorial_stations_header, false,
                R.id.scroller_featured_stations, false);
        LoadCallback<PageResult<EditorialPost>> callback = new EditorialCallback(featuredScroller);
        // Requests up to MAX_ITEMS_DISPLAYED posts of the video-capable post types from the
        // featured channel; EditorialCallback fills the scroller when the result arrives.
        ContentManager.getInstance().load(MAX_ITEMS_DISPLAYED, null,
                EditorialPostsListFragment.postTypesWithVideo, new String[] { featuredPostChannel }, callback);

        // This flag is passed to StationsCallback as its isLive switch, which chooses between
        // station and artist binding; the same check later picks the first-run dialog.
        boolean isRadioPlus = FeatureFlags.getInstance().isUnradioEnabled(this);

        popularScroller = createScroller(MAX_ITEMS_DISPLAYED, 1, R.string.popular_stations_header, false,
                R.id.scroller_popular_stations, false);
        loader.load(null, 0, MAX_ITEMS_DISPLAYED, true, new StationsCallback(popularScroller, isRadioPlus));

        // The adapter receives the button panel and both MORE links, and is then attached to the
        // list.
        sectionAdapter = new HomeAdapter(this, this, buttonPanel, popularMore, featuredMore);
        sectionAdapter.setListView(mainList);

        // Fade the mainList in nicely
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        // A one-second fade from transparent; fill-after keeps the list fully opaque once the
        // animation ends.
        fadeIn.setDuration(1000);
        fadeIn.setFillAfter(true);
        mainList.startAnimation(fadeIn);

        if (isFirstRun()) {
            showFirstRunFlow();
        }

    }

    /** The first-run picks are offered once, on the first home screen after a sign-in on this device. */
    private boolean isFirstRun() {
        return AppConfig.isSignedIn() && !AppSettings.getBoolean(KEY_SEEN_FIRST_RUN);
    }

    /** The radio tier picks stations to start from, the full tier artists. */
    private void showFirstRunFlow() {
        // The flag is stored before the dialog is shown, so the flow is offered once even if the
        // dialog is dismissed or the activity is recreated.
        AppSettings.putBoolean(KEY_SEEN_FIRST_RUN, true);
        if (FeatureFlags.getInstance().isUnradioEnabled(this)) {
            new FirstRunUnradioDialogFragment().show(getFragmentManager(), "firstRun");
        } else {
            new FirstRunPremierDialogFragment().show(getFragmentManager(), "firstRun");
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered only when one has been set.
        if (refreshReceiver != null) {
            BroadcastSender.from(this).unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
   }

    /**
     * Adds four buttons in order: a wide create-station button, normal my-stations and
     * station-history buttons, then a wide favorite-tracks button.
     */
    private View createButtonPanel() {
        ButtonPanelView buttonViews = new ButtonPanelView(getApplicationContext());
        buttonViews.addButton(this, ButtonPanelView.PanelWidth.WIDE, ButtonPanelView.ButtonType.CREATE_STATION, null);
        buttonViews.addButton(this, ButtonPanelView.PanelWidth.NORMAL, ButtonPanelView.ButtonType.MY_STATIONS, null);
        buttonViews.addButton(this, ButtonPanelView.PanelWidth.NORMAL, ButtonPanelView.ButtonType.STATION_HISTORY,
                null);
        buttonViews.addButton(this, ButtonPanelView.PanelWidth.WIDE, ButtonPanelView.ButtonType.FAVORITE_TRACKS, null);
        return buttonViews;
    }

    /**
     * The scrollers are built in code rather than inflated, so their ids are answered here before
     * the normal lookup. Before onCreate creates them, these ids return null.
     */
    @Override
    public View findViewById(final int id) {
        if (id == R.id.scroller_featured_stations) {
            return featuredScroller;
        } else if (id == R.id.scroller_popular_stations) {
            return popularScroller;
        }
        return super.findViewById(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the welcome flow is due, it is started and this activity is finished, and the rest
        // of onResume still runs.
        if (WelcomeState.shouldShowWelcome(this)) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
        featuredScroller.refresh();
        popularScroller.refresh();
        recentSlideshow.resumeAutoScroll();

        // Read and cleared in one step, so only the first resume of this instance refreshes the
        // account below.
        final boolean firstTime = firstResume;
        firstResume = false;

        if (AppConfig.isSignedIn()) {
            final AppDependencies appContext = DependenciesManager.get();
            // A pending sign-out is cleared first, so it runs once; then the sign-out handlers run
            // and the screen finishes.
            if (AppSettings.isSignOutRequired()) {
                AppSettings.setSignOutRequired(false);
                appContext.getSignOutHelper().onSignOut();
                new SignOutHelper().signOut(this);
                finish();
            } else if (firstTime) {
                appContext.getAccountManager().refreshAccount();
            }

            // See if we need to prompt for a review now
            if (ReviewPrompter.shouldShow(this) && !DeviceChecks.isReviewDone(this)) {
                ReviewPrompter.markShown();
            }
            
            // The notice shows once, because its pending flag is cleared before the banner is made
            // visible.
            if (DeviceChecks.hasPendingVersionNotice(this)) {
                DeviceChecks.clearPendingVersionNotice(this);
                final View banner = findViewById(R.id.previouslyInstalledVersionBanner);
                banner.setVisibility(View.VISIBLE);
            }
        }

        // See if we need to prompt for an app rating
        if (RatePromptManager.shouldShowRatePrompt(this, new RateAppCondition())) {
            startActivity(new Intent(this, RateAppPromptActivity.class));
            RatePromptManager.markRatePromptShown(getApplicationContext());
        } else if (AppConfig.isSignedIn() && !AppSettings.getBoolean("/Settings/SeenShareAppDialog")) {
            long now = System.currentTimeMillis();
            long firstPlayed = AppSettings.getLong(this, "/Settings/FirstPlayedMediaTimestamp");
            // A zero timestamp never qualifies. For example, a first play 30 hours ago gives
            // 108,000,000 ms, which is above 86,400,000, so the dialog opens.
            if ((firstPlayed > 0) && ((now - firstPlayed) > (24 * 60 * 60 * 1000))) {
                AppSettings.putBoolean("/Settings/SeenShareAppDialog", true);
                openDialog(905);
            }
        }

        // A pending welcome result opens a dialog and clears the show-welcome setting.
        if (WelcomeState.hasPendingResult(this)) {
            openDialog(1004);
            WelcomeState.setShowWelcome(this, false);
        }

        // The trial upsell shows when the user is signed in, online, has no active trial, is
        // eligible, has 2 or fewer days left, and a day has passed since it was last seen. A
        // first launch bypasses all of these checks.
        if ((AppConfig.isSignedIn() && NetworkState.isOnline(this) && !FeatureFlags.getInstance().isTrialExpiring(this)
                && AppSettings.isTrialEnabled()
                && FeatureFlags.getInstance().getTrialDaysLeft(this) <= 2 && isTrialUpsellDue(this))
                || AppSettings.isFirstLaunch()) {
            // The time is stored before the launch, so isTrialUpsellDue returns false for the next
            // day.
            AppSettings.putLong(this, "/Settings/LastSawTrialUpsell", System.currentTimeMillis());
            UpsellActivity.launch(this, UpsellReason.NO_CC_TRIAL_EXPIRING_SCREEN);
        }

        // Runs on every resume: resumes an existing listening session or starts a new one.
        SessionMonitor.getInstance().start();

        RhapsodyApplication.getAppNavigator().navigateHome();
        
        Analytics.trackScreen(Screen.HOME);
    }

    @Override
    protected void onStop() {
        // Content is paused before the superclass stops; onResume undoes this by refreshing both
        // scrollers and resuming the slideshow.
        pauseContent();
        super.onStop();
    }

    /**
     * Hides the scroller items and pauses the slideshow.
     */
    private void pauseContent() {
        featuredScroller.hideAllItems();
        popularScroller.hideAllItems();
        recentSlideshow.pauseAutoScroll();
    }

    /**
     * Creates the specified scroller and returns it.
     * 
     * @param nContentItems the number of items to fill the scroller with
     * @param displayRows the number of rows with which to display the items
     * @param headerStringResId the string ID for the header of this scroller
     * @param landscape true to display in landscape, false for portrait
     * @param scrollerId the ID that should be assigned to the scroller
     * @param singleLined true if the titles and subtitles should be single-lined, false for multi-line display
     * @return the scroller (it is not added to any view hierarchy)
     */
    private LazyLoadingHorizontalScrollView createScroller(int nContentItems, int displayRows, int headerStringResId,
            boolean landscape, int scrollerId, boolean singleLined) {
        // Get the dimensions for a scroller item
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        boolean isOrientationLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        int maximumWidth = isOrientationLandscape ? displayMetrics.heightPixels : displayMetrics.widthPixels;
        // The slot width is the usable width divided by 1.875 for portrait slots or 2.5 for
        // landscape slots. For example, 1080 px in portrait gives 1080 / 1.875 = 576 px. On a
        // landscape device the display height is used as the width.
        int horizontalAdjustment = (int) (maximumWidth / (landscape ? 2.5 : 1.875));
        int paddingH = getResources().getDimensionPixelOffset(R.dimen.generic_large_padding);
        // Padding is removed from both sides. With 16 px and 8 px, 576 − (32 + 16) = 528 px wide,
        // and a portrait slot is 528 / 1.5 = 352 px tall.
        int itemWidth = horizontalAdjustment - ((2 * paddingH) + (2 * getResources().getDimensionPixelOffset(
                R.dimen.list_item_padding)));
        int itemHeight =
                (int) (landscape ? itemWidth : (itemWidth / 1.5));

        // Create the scroller and keep a reference for future use
        LazyLoadingHorizontalScrollView scroller =
                new LazyLoadingHorizontalScrollView(this, displayMetrics.widthPixels, MAX_ITEMS_DISPLAYED);

        // Now, create each item inside the scroller
        LinearLayout scrollerHolder;
        LinearLayout rowLayout = new LinearLayout(this);
        // A single row holds the items directly and horizontally; more than one row stacks
        // horizontal sub-rows vertically.
        if (displayRows == 1) {
            rowLayout.setPadding(0, 0, 0, 0);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            scrollerHolder = rowLayout;
        } else {
            rowLayout.setPadding(0, 0, 0, 0);
            rowLayout.setOrientation(LinearLayout.VERTICAL);
            scrollerHolder = rowLayout;
        }
        // itemNum keeps counting across rows, so tags stay unique: with two rows of 10, the second
        // row's slots are item10 to item19.
        for (int rowNum = 0, itemNum = 0; rowNum < displayRows; rowNum++) {
            // If we have more than 1 row, then we should add a sub-holder
            if (displayRows > 1) {
                LinearLayout rowScrollerHolder = new LinearLayout(this);
                rowScrollerHolder.setOrientation(LinearLayout.HORIZONTAL);
                scrollerHolder = rowScrollerHolder;
            }
            // Create all the items in this row
            for (int colNum = 0; colNum < nContentItems; colNum++, itemNum++) {
                View item = createItemView(itemWidth, itemHeight, itemNum, singleLined, paddingH);
                scrollerHolder.addView(item);
                // The width is recorded per column and includes the padding, so it matches the
                // unpadded slot width.
                scroller.setItemWidth(colNum, horizontalAdjustment);
            }
            if (displayRows > 1) {
                rowLayout.addView(scrollerHolder); // Add the row to the main scroller holder
            }
        }

        scroller.addView(rowLayout);
        scroller.setId(scrollerId);

        return scroller;
    }

    /**
     * Inflates one slot and tags its root, image and two titles with the index, for example
     * "item3", "img3", "title3" and "title23". bindItemContent and EditorialCallback find the
     * views by these tags.
     */
    private View createItemView(int itemWidth, int itemHeight, int itemNum, boolean singleLine, int paddingH) {
        // Inflate the item layout
        View item = getLayoutInflater().inflate(R.layout.lazyloaded_scroller_item, null);
        item.setTag("item" + itemNum);
        // The first slot gets double left padding, so each row starts indented.
        if (itemNum == 0) {
            item.setPadding(paddingH * 2, 0, paddingH, 0);
        } else {
            item.setPadding(paddingH, 0, paddingH, 0);
        }
        ImageView img = (ImageView) item.findViewById(R.id.scroller_item_image);
        img.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
        img.setTag("img" + itemNum);
        // The loading color fills the image area before any image is bound.
        img.setBackgroundColor(getResources().getColor(R.color.pane_loading));
        TextView titleView = (TextView) item.findViewById(R.id.scroller_item_title);
        titleView.setTag("title" + itemNum);
        TextView titleView2 = (TextView) item.findViewById(R.id.scroller_item_title2);
        titleView2.setTag("title2" + itemNum);

        // Multi-line slots fix the title at exactly two lines and hide the second title;
        // single-line slots keep both titles on one line.
        if (!singleLine) {
            titleView.setMaxLines(2);
            titleView.setMinLines(2);
            titleView2.setVisibility(View.GONE);
        } else {
            titleView.setSingleLine(true);
            titleView2.setSingleLine(true);
        }

        return item;
    }

    /**
     * Adapts a content item to bindItemContent, using its id and title.
     */
    private void bindItem(final LazyLoadingHorizontalScrollView scroller, final boolean isLive,
            final ContentItem item, ImageSource imageSource, final String subtitle, final int index,
            final String subtitle2, View.OnClickListener clickListener) {
        bindItemContent(scroller, isLive, item.getId(), item.getTitle(), subtitle, imageSource, index, clickListener);
    }

    private void bindItemContent(final LazyLoadingHorizontalScrollView scroller, final boolean isLive,
            final String id, final String title, final String subtitle, ImageSource imageSource, final int index,
            View.OnClickListener clickListener) {
        RhapsodyImageView image = null;
        TextView displayTitle = null;
        TextView displaySubtitle = null;
        
        // Views are found by the tags createItemView set; the root is used without a null check,
        // so the index must be a slot that was built.
        View item = scroller.findViewWithTag("item" + index);
        image = (RhapsodyImageView) scroller.findViewWithTag("img" + index);
        displayTitle = (TextView) scroller.findViewWithTag("title" + index);
        displaySubtitle = (TextView) scroller.findViewWithTag("title2" + index);
        // The marker is set on every bind, so a slot that is filled again does not keep an earlier
        // state.
        if (isLive) {
            item.findViewById(R.id.live_indicator).setVisibility(View.VISIBLE);
        } else {
            item.findViewById(R.id.live_indicator).setVisibility(View.GONE);
        }
        if (image != null && displayTitle != null) {
            // The image source goes to a per-slot visibility listener on the scroller instead of
            // being loaded here.
            scroller.setOnVisibilityChangedListener(index, new VisibilityListener(this, index, scroller, image, imageSource));
            displayTitle.setText(title);
            displaySubtitle.setText(subtitle);
            // The click handler wraps the given listener together with the item's id and title.
            item.setOnClickListener(new ItemClickListener(this, id, title, clickListener));
        }
    }

}
