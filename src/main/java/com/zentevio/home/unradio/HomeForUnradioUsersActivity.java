/*
 * Runs the home screen for unradio users. onCreate merges the provisioning exit action into saved
 * state and inflates the radio hub layout. It then builds a slideshow, followed by a buttons row
 * and three carousels (genre stations, popular stations, featured posts) that fade in together.
 * Each carousel pairs a presenter with a loader that also holds that presenter, and a carousel
 * click opens the matching full screen. onResume runs on every return and handles prompts, a
 * pending app exit, a one-time session restore, pending onboarding and plan selection.
 */
package com.zentevio.home.unradio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.EditorialPostDetailActivity;
import com.zentevio.activity.EditorialPostsActivity;
import com.zentevio.activity.PopularPagerActivity;
import com.zentevio.activity.player.PlayerLauncher;
import com.zentevio.activity.radio.BrowseRadioGenresActivity;
import com.zentevio.activity.radio.CreateStationActivity;
import com.zentevio.activity.radio.SlideshowLoader;
import com.zentevio.branding.BrandingConfig;
import com.zentevio.content.ContentItem;
import com.zentevio.content.EditorialPost;
import com.zentevio.listeninghistory.ListeningHistoryActivity;
import com.zentevio.login.LoginManager;
import com.zentevio.login.LoginPrompt;
import com.zentevio.onboarding.pending.PendingOnboarding;
import com.zentevio.onboarding.welcome.WelcomeState;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.carousel.RecyclerCarousel;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.navigation.AppSection;
import com.zentevio.session.prompts.SessionPrompt;
import com.zentevio.stationlist.StationItemFactory;
import com.zentevio.stationlist.StationListPresenter;
import com.zentevio.stationlist.StationPresenterFactory;
import com.zentevio.stationlist.loaders.GenreStationsLoader;
import com.zentevio.util.UiUtils;
import com.zentevio.util.PlanSelectionDisplay;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.startup.StartupChecks;
import com.zentevio.util.time.PeriodLabel;
import com.zentevio.util.time.PlaybackTracker;
import com.zentevio.util.view.ViewUtils;
import com.zentevio.view.slideshow.ContentSlideshow;
import com.zentevio.view.slideshow.SlideItem;

public class HomeForUnradioUsersActivity extends BaseActivity {

    private NestedScrollView scrollView;
    private ContentSlideshow slideShow;
    private LinearLayout carouselContainer;
    /**
     * True until the first onResume, so the session restore there runs at most once per activity
     * instance.
     */
    private boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // From the intent, only the provisioningFlowExitAction key is carried over. The intent value
        // is written second, so it wins over saved state. When the bundle is not empty,
        // super.onCreate receives the saved state with that key set.
        Bundle preservedState = savedInstanceState != null ? new Bundle(savedInstanceState) : new Bundle();
        if (bundle != null && bundle.containsKey("provisioningFlowExitAction")) {
            preservedState.putString("provisioningFlowExitAction", bundle.getString("provisioningFlowExitAction"));
        }
        // preservedState is empty only when there is no saved content and no exit action; then the
        // original savedInstanceState, possibly null, goes to super.onCreate.
        if (!preservedState.isEmpty()) {
            super.onCreate(preservedState);
        } else {
            super.onCreate(savedInstanceState);
        }
        setContentView(R.layout.screen_radio_hub);
        initViews();
        // The login prompt shows when the welcome screen is disabled or has not been shown for
        // this screen id, and only while no onboarding is pending; pending onboarding is handled
        // in onResume through showRegistration.
        boolean shouldPresentProvisioningFlow =
                (!WelcomeState.isEnabled(this) || !WelcomeState.wasShown(this, getScreenId()))
                        && !PendingOnboarding.isPending();
        if (shouldPresentProvisioningFlow) {
            LoginPrompt.getInstance().show(this);
        }

        if (shouldOpenPlayer()) {
            PlayerLauncher.open(this);
        }

        StartupChecks.run(this);
    }

    private void initViews() {
        // The views are looked up after setContentView, and slideShow must be assigned before
        // setupSlideShow uses it.
        scrollView = findViewById(R.id.radio_hub_scroll_view);
        slideShow = findViewById(R.id.unradioSlideShow);
        ImageView logo = findViewById(R.id.logo);
        logo.setImageResource(BrandingConfig.getInstance().getLogoResId());

        setupSlideShow();

        carouselContainer = findViewById(R.id.radioHomeContentView);
        // The buttons row and the three carousels are added in this order, which is the order they
        // appear in the container.
        carouselContainer.addView(createButtonsView());
        carouselContainer.addView(createStationCarousel());
        carouselContainer.addView(createPopularCarousel());
        carouselContainer.addView(createFeaturedCarousel());
        // Fades the whole container from transparent to opaque over 1000 ms; setFillAfter keeps it
        // opaque once the animation ends.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        carouselContainer.startAnimation(anim);
    }

    private void setupSlideShow() {
        getLifecycle().a(slideShow);
        // The loader holds the data services and the slideshow it fills, and the error-click retry
        // reuses this same instance.
        SlideshowLoader slideshowLayoutManager = new SlideshowLoader(
                getDependencies().getDataServices(),
                slideShow
        );

        slideShow.setOnContentSlideClickListener(HomeForUnradioUsersActivity::playContent);
        slideShow.setOnErrorClickListener((view) -> HomeForUnradioUsersActivity.retryRadio(slideshowLayoutManager, view));
        // One tracker is created here and shared by every slide the mapper builds, so all slide
        // titles are formatted from the same instance.
        PeriodLabel slideTracker = PlaybackTracker.create(2, 10);
        slideShow.setContentSlidesMapper((content) -> buildSlide(slideTracker, content));
        // Loading starts only after the click, error and mapper hooks are set on the slideshow.
        slideshowLayoutManager.load();
    }

    private static void playContent(ContentItem content) {
        RhapsodyApplication.getInstance().getPlayer().play(content, false, false, false, null);
    }

    private static void retryRadio(SlideshowLoader slideshowLayoutManager, View v) {
        slideshowLayoutManager.load();
    }

    /**
     * Each slide takes the replay header, filled with the tracker's formatted period, as its title
     * and the content name as its second text.
     */
    private SlideItem buildSlide(PeriodLabel slideTracker, ContentItem content) {
        String slideTitle = getString(R.string.homescreen_header_replay, slideTracker.format(this));
        return new SlideItem(
                content,
                slideTitle,
                content.getName()
        );
    }

    private RecyclerCarousel createFeaturedCarousel() {
        PostListPresenter presenter = new PostListPresenter(this);
        // Featured posts carousel: the loader gets 10 and the same presenter the carousel is set
        // up with.
        FeaturedPostsLoader loader = new FeaturedPostsLoader(this, getDependencies().getDataServices(), 10, presenter);
        RecyclerCarousel carousel = new RecyclerCarousel(this);
        carousel.setUpCarousel(
                this,
                presenter,
                loader,
                createPostAdapter(),
                createFeaturedClickListener()
        );
        carousel.setHeaderText(R.string.featured);
        return carousel;
    }

    private void openPost(int position, EditorialPost post) {
        // Opens the post's detail screen and passes this screen's event name to it.
        Intent i = EditorialPostDetailActivity.createIntent(this, post, getAmplitudeScreen().screenName);
        startActivity(i);
    }

    private RecyclerAdapter.ContentRecyclerAdapterListener<EditorialPost> createPostAdapter() {
        return this::openPost;
    }

    private View.OnClickListener createFeaturedClickListener() {
        return this::openFeatured;
    }

    private void openFeatured(View v) {
        UiUtils.open(this, EditorialPostsActivity.class, getAmplitudeScreen().screenName);
    }

    private RecyclerCarousel createStationCarousel() {
        // Genre stations carousel; its click listener opens the full genre browser.
        StationListPresenter presenter = StationPresenterFactory.create(this);
        GenreStationsLoader loader = new GenreStationsLoader(10, presenter, getDependencies().getDataServices());
        RecyclerCarousel carousel = new RecyclerCarousel(this);
        carousel.setUpCarousel(
                this,
                presenter,
                loader,
                new StationItemFactory(),
                createStationClickListener()
        );
        carousel.setHeaderText(getString(
                R.string.radio_station_by_genre_section_title,
                getString(com.torderia.sdk.R.string.app_name))
        );
        return carousel;
    }

    private View.OnClickListener createStationClickListener() {
        return this::openBrowseGenres;
    }

    private void openBrowseGenres(View v) {
        UiUtils.open(this, BrowseRadioGenresActivity.class, getAmplitudeScreen().screenName);
    }

    private RecyclerCarousel createPopularCarousel() {
        StationListPresenter presenter = StationPresenterFactory.create(this);
        // Popular stations carousel, built like the genre one but with PopularStationsLoader and
        // the popular pager as its click target.
        PopularStationsLoader loader = new PopularStationsLoader(this, 10, presenter, getDependencies().getDataServices());
        RecyclerCarousel carousel = new RecyclerCarousel(this);
        carousel.setUpCarousel(
                this,
                presenter,
                loader,
                new StationItemFactory(),
                createPopularClickListener()
        );
        carousel.setHeaderText(getString(R.string.homescreen_nav_popular));
        return carousel;
    }

    private View.OnClickListener createPopularClickListener() {
        return this::openPopular;
    }

    private void openPopular(View v) {
        Intent intent = PopularPagerActivity.createIntent(this, 0, getAmplitudeScreen().screenName);
        startActivity(intent);
    }

    private View createButtonsView() {
        // Inflated with carouselContainer as parent for layout params but not attached, because
        // initViews adds it itself; ButterKnife.bind then connects the @OnClick methods below to
        // the buttons inside this view.
        View view = getLayoutInflater().inflate(R.layout.list_item_unradio_home_buttons, carouselContainer, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_create_station)
    void openCreateStation() {
        UiUtils.open(this, CreateStationActivity.class, getAmplitudeScreen().screenName);
    }

    @OnClick(R.id.btn_history)
    void openHistory() {
        UiUtils.open(this, ListeningHistoryActivity.class, getAmplitudeScreen().screenName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionPrompt sessionHelper = getDependencies().getSessionPrompt();
        if (sessionHelper.shouldShow()) {
            sessionHelper.show(this);
        }

        // The flag is read and cleared on every resume, so only the first pass can trigger the
        // session restore below.
        boolean initialResume = firstResume;
        firstResume = false;

        LoginManager.SigninState loginState = getDependencies().getLoginManager().getFullSigninState();
        // Exit handling, session restore and the player flag apply only while an account is signed
        // in.
        if (getDependencies().getAccountManager().isSignedIn()) {
            RhapsodyApplication application = RhapsodyApplication.getInstance();
            // A pending exit is consumed once: the flag is cleared, the app exits, playback stops
            // and this activity finishes, and no session restore runs on that pass.
            if (application.isExitPending()) {
                application.setExitPending(false);
                application.exit();
                DependenciesManager.get().getPlayerService().stop(this);
                finish();
            } else if (initialResume && loginState.getStatus() != LoginManager.SigninStatus.NotSignedIn) {
                application.resumeSession(null, true);
            }

            // The show-player flag works once: it is cleared, then the player view is made
            // visible.
            if (AppSettings.shouldShowPlayer()) {
                AppSettings.clearShowPlayer();
                findViewById(R.id.player).setVisibility(View.VISIBLE);
            }
        }

        if (getDependencies().getAppPrompt().shouldShow()) {
            getDependencies().getAppPrompt().show(this);
        }

        // Registration is shown with 1004 and the pending flag is cleared right after, so it opens
        // once for each time onboarding is marked pending.
        if (PendingOnboarding.isPending()) {
            showRegistration(1004);
            PendingOnboarding.setPending(false);
        }

        // A pending plan selection is shown; otherwise its state is reset on each resume.
        PlanSelectionDisplay planSelectionDisplay = PlanSelectionDisplay.getInstance();
        if (planSelectionDisplay.isPending()) {
            planSelectionDisplay.show();
        } else {
            planSelectionDisplay.reset();
        }

        // The launch tracker is told on every resume, after all the prompts have run.
        RhapsodyApplication.getLaunchTracker().onHomeResumed();
    }

    @Override
    public AppSection getAppSection() {
        return AppSection.HOME;
    }

    @Override
    protected boolean isHomeScreen() {
        return true;
    }

    @Override
    protected ScreenViewEvent createScreenEvent(String analyticsValue) {
        return new ScreenViewEvent(getAmplitudeScreen(), analyticsValue);
    }

    private EventName getAmplitudeScreen() {
        return EventName.HOME_RADIO_TIER_MAIN_SCREEN;
    }

    @Override
    protected EventName getReportingScreen() {
        return getAmplitudeScreen();
    }

    @Override
    protected ToolbarStyle getToolbarStyle() {
        return ToolbarStyle.SCROLLING_BEHAVIOR;
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // Besides the base behaviour, this also scrolls the hub's NestedScrollView back to the
        // top.
        ViewUtils.scrollToTop(scrollView);
    }

    @Override
    protected int getFrameLayoutId() {
        return R.layout.unradio_home_screen_frame;
    }
}
