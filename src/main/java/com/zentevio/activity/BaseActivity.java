package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentevio.fragment.dialog.RhapsodyDialogFragment;
import com.zentevio.navigation.AppSection;
import com.zentevio.reporting.ScreenViewEventReporter;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.view.ViewUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Base class of the app's screens. It keeps track of the screen in front, hands the screens the
 * app's dependencies, and disposes their subscriptions when they are destroyed. The screens tell it
 * through the hooks below which parts of the frame (toolbar, bottom navigation, mini player) they
 * show.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Intent extra: the screen shows downloaded content only. */
    public static final String EXTRA_DOWNLOADS_ONLY = "com.prirara.activity.RhapsodyBaseActivity.DOWNLOADS_ONLY_MODE";

    /** Whether the next screen to resume should show the offline warning (the screens read and clear it). */
    public static boolean showOfflineWarningOnResume = false;

    private String provisioningFlowExitAction;

    private static BaseActivity currentActivity;
    private static BaseActivity foregroundActivity;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean downloadsOnly;

    public static void putDownloadsOnly(Intent intent, boolean downloadsOnly) {
        intent.putExtra(EXTRA_DOWNLOADS_ONLY, downloadsOnly);
    }

    public static void setDownloadsOnlyMode(Intent intent, boolean downloadsOnly) {
        putDownloadsOnly(intent, downloadsOnly);
    }

    /** Intent extra: the screen was opened over the player (a screen's createIntent useOverlay). */
    public static final String EXTRA_LAUNCH_FLAG = "com.prirara.activity.RhapsodyBaseActivity.LAUNCH_FLAG";

    /** The screen's launch flag, read from its intent (putFlag) in onCreate. */
    protected boolean launchFlag;

    public static void putFlag(Intent intent, boolean flag) {
        intent.putExtra(EXTRA_LAUNCH_FLAG, flag);
    }

    /** The screen that was last resumed and hasn't been destroyed since, or null. */
    public static BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public static BaseActivity getActiveActivity() {
        return currentActivity;
    }

    public static BaseActivity getCurrent() {
        return currentActivity;
    }

    public static BaseActivity getUiActivity() {
        return currentActivity;
    }

    /** The screen that is resumed now, or null while none is. */
    public static BaseActivity getForegroundActivity() {
        return foregroundActivity;
    }

    public AppDependencies getDependencies() {
        return DependenciesManager.get();
    }

    /** Keeps the subscription until the screen is destroyed. */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public boolean isDownloadsOnly() {
        return downloadsOnly;
    }

    /** The toolbar in the screen's layout (before the window's action bar), or null when it has none. */
    public Toolbar getToolbar() {
        Toolbar toolbar = findToolbar(findViewById(android.R.id.content));
        return toolbar != null ? toolbar : findToolbar(getWindow().getDecorView());
    }

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar found = findToolbar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // What the screen shows of the frame.

    public boolean shouldShowBottomNav() {
        return true;
    }

    protected boolean shouldShowToolbar() {
        return true;
    }

    protected boolean isAvailableWhileSignedOut() {
        return false;
    }

    public boolean shouldShowMiniPlayer() {
        return !shouldNotShowMiniPlayer();
    }

    protected boolean shouldNotShowMiniPlayer() {
        return false;
    }

    /** True shows the toolbar's up arrow. */
    protected boolean hasBackButton() {
        return false;
    }

    /** False: no navigation drawer on this screen (or it is locked shut: getDrawerController().lock()). */
    public boolean isDrawerEnabled() {
        return !drawerLocked;
    }

    /** The screen was opened at the end of the carrier's provisioning flow (its exit action came in). */
    protected boolean isFromProvisioning() {
        return provisioningFlowExitAction != null;
    }

    /** The provisioning flow ended without an error ("error", "signin_error"). */
    protected boolean hasCompletedProvisioning() {
        return isFromProvisioning() && !provisioningFlowExitAction.endsWith("error");
    }

    /**
     * The event reported each time the screen is shown, given the screen it was opened from; null
     * reports nothing.
     */
    protected ScreenViewEvent createScreenViewEvent(String screenViewSource) {
        return null;
    }

    /** Reports the screen view now (a tab switch counts as a new view of the screen). */
    protected void reportScreenViewEvent() {
        ScreenViewEvent event = createScreenViewEvent(UiUtils.getScreenViewSource(getIntent()));
        if (event != null) {
            com.zentevio.reporting.amplitude.AmplitudeTracker.logEvent(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        provisioningFlowExitAction = savedInstanceState != null ? savedInstanceState.getString("provisioningFlowExitAction") : null;
        downloadsOnly = getIntent().getBooleanExtra(EXTRA_DOWNLOADS_ONLY, false);
        launchFlag = getIntent().getBooleanExtra(EXTRA_LAUNCH_FLAG, false);
        currentActivity = this;
        getLifecycle().addObserver(new ScreenViewEventReporter(EventName.UNKNOWN.eventName, this::createScreenViewEvent));
        common.AppModeFlags.register(this, modeChangeReceiver);
    }

    /** A screen that runs only in some modes (getSupportedModes) closes when the app leaves them. */
    private final android.content.BroadcastReceiver modeChangeReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            if (!getSupportedModes().contains(com.zentevio.modes.ModesManager.getCurrentMode())) {
                finish();
            }
        }
    };

    /** The app bar's search action, on every screen that uses the search bar (the search screens hide it). */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        if (usesSearchBar()) {
            getMenuInflater().inflate(com.zentevio.R.menu.menu_search, menu);
        }
        getMenuInflater().inflate(com.zentevio.R.menu.menu_settings_profile, menu);
        menu.findItem(com.zentevio.R.id.action_settings).setVisible(shouldShowSettingsItem());
        menu.findItem(com.zentevio.R.id.action_profile).setVisible(shouldShowProfileItem());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == com.zentevio.R.id.menuitem_search) {
            startActivity(new Intent().setClassName(this, "com.zentevio.search.MultiCategorySearchActivity"));
            return true;
        }
        if (item.getItemId() == com.zentevio.R.id.action_settings) {
            Intent settings = new Intent().setClassName(this, "com.zentevio.settings.activity.TopLevelSettingsActivity");
            startActivity(UiUtils.putEventSource(settings, getScreenViewEventNameForSettings().eventName));
            return true;
        }
        if (item.getItemId() == com.zentevio.R.id.action_profile) {
            startActivity(com.zentevio.profile.details.BaseProfileActivity.createIntentForGuid(this, com.zentevio.util.AppSettings.getGuid()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
        foregroundActivity = this;
        onScreenShown();
        getPlayer().addListener(miniPlayerShower);
        showMiniPlayer();
    }

    /** The screen is shown (again), as its screen view is reported: screens redo what they show then. */
    protected void onScreenShown() {
    }

    /** Whether the screen's content scrolls the app bar away with it. */
    protected boolean isScrollingEnabled() {
        return getContentBehavior() == ContentBehavior.SCROLLING_BEHAVIOR;
    }

    @Override
    protected void onPause() {
        getPlayer().removeListener(miniPlayerShower);
        if (foregroundActivity == this) {
            foregroundActivity = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        common.AppModeFlags.unregister(this, modeChangeReceiver);
        disposables.dispose();
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    // Dialogs by id. A screen builds each of its dialogs in createDialog(int); the builder shows the
    // fragment itself and returns it, so showing a dialog is asking the screen for it.

    /** Builds and shows the screen's dialog with this id; null when the screen has no such dialog. */
    public RhapsodyDialogFragment createDialog(int id) {
        return null;
    }

    /** Shows the screen's dialog with this id (createDialog). */
    public RhapsodyDialogFragment openDialog(int id) {
        return createDialog(id);
    }

    public RhapsodyDialogFragment showDialogFragment(int id) {
        return createDialog(id);
    }

    /** Shows the screen's dialog with this id, or else a plain progress dialog, and returns it. */
    public RhapsodyDialogFragment showProgressDialog(int id) {
        RhapsodyDialogFragment dialog = createDialog(id);
        if (dialog == null) {
            dialog = new ProgressDialogFragment();
            dialog.show(getFragmentManager(), "progressDialog" + id);
        }
        return dialog;
    }

    /** An indeterminate progress dialog that the user can't cancel. */
    public static class ProgressDialogFragment extends RhapsodyDialogFragment {
        @Override
        public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
            android.app.ProgressDialog dialog = new android.app.ProgressDialog(getActivity());
            dialog.setIndeterminate(true);
            setCancelable(false);
            return dialog;
        }
    }

    // Toolbar and layout.

    /** Ends the screen's setup once its layout is set: the toolbar becomes the app bar. */
    protected void finishSetup() {
        setupToolbar();
    }

    /** Whether the screen lets the member navigate up at all (a step of a flow may not); true unless it says no. */
    public boolean allowsNavigateUp() {
        return true;
    }

    /** Makes the layout's toolbar the app bar, with the up arrow where hasBackButton() and allowsNavigateUp() say so. */
    protected void setupToolbar() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(hasBackButton() && allowsNavigateUp());
            if (!shouldShowToolbar() || !shouldShowActionBar()) {
                getSupportActionBar().hide();
            }
        }
    }

    /** Sets the screen's content layout (the names the screens call it by). */
    public class LayoutHelper {
        public void setLayout(int layoutResId) {
            BaseActivity.this.setContentView(layoutResId);
            setupToolbar();
        }

        public void setContentLayout(int layoutResId) {
            setLayout(layoutResId);
        }

        public void setLayoutResource(int layoutResId) {
            setLayout(layoutResId);
        }

        public void setup(int layoutResId) {
            setLayout(layoutResId);
        }

        public void setContentView(int layoutResId) {
            setLayout(layoutResId);
        }

        /** Applies the frame (toolbar) to a layout the screen has set itself. */
        public void apply() {
            setupToolbar();
        }

        public void initialize() {
            apply();
        }

        /** Sets the frame up again before the screen replaces its content (the inbox's list and message). */
        public void reset() {
            setupToolbar();
        }

        /** Hides the app bar (the voice screen shows none). */
        public void hide() {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }

        /** The app bar casts no shadow over the screen (its tabs join it). */
        public void hideShadow() {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setElevation(0);
            }
        }

        /** The mode players offer none of the app's navigation: the drawer stays shut, the bottom navigation hidden. */
        public void hideNavigation() {
            getDrawerController().lock();
            ViewUtils.setVisible(findViewById(com.zentevio.R.id.nav_view), false);
        }
    }

    public LayoutHelper getLayoutHelper() {
        if (layoutHelper == null) {
            layoutHelper = new LayoutHelper();
        }
        return layoutHelper;
    }

    private LayoutHelper layoutHelper;

    /** The events that the screen reports. */
    protected final com.zentevio.reporting.EventReporter eventReportingManager = DependenciesManager.get().getEventReportingManager();

    /** The app modes (normal, car, kids) that show this screen. */
    protected java.util.List<common.AppMode> getSupportedModes() {
        return java.util.Arrays.asList(common.AppMode.values());
    }

    protected boolean hasNavigationBar() {
        return true;
    }

    public androidx.appcompat.app.ActionBar getActionBarController() {
        return getSupportActionBar();
    }

    /** The screen-view event that a screen reports, given where it was opened from (none by default). */
    protected com.zentevio.reporting.amplitude.events.ScreenViewEvent buildScreenEvent(String referrer) {
        return null;
    }

    private com.zentevio.util.usereducation.UserEdManager userEducation;

    /** The screen's user education: the suggestions it adds show once each. */
    public com.zentevio.util.usereducation.UserEdManager getUserEducation() {
        if (userEducation == null) {
            userEducation = new com.zentevio.util.usereducation.UserEdManager();
        }
        return userEducation;
    }


    /** Which user education messages the member has seen. */
    public com.zentevio.util.usereducation.UserEdManager getUserEdManager() {
        return new com.zentevio.util.usereducation.UserEdManager();
    }

    public LayoutHelper getContentHelper() {
        return getLayoutHelper();
    }

    public LayoutHelper getScreenLayout() {
        return getLayoutHelper();
    }

    public LayoutHelper getToolbarHelper() {
        return getLayoutHelper();
    }

    public LayoutHelper getContentContainer() {
        return getLayoutHelper();
    }

    public LayoutHelper getContentLayout() {
        return getLayoutHelper();
    }

    // Account and connectivity.

    /** True on the screens of the sign-in flow. */
    protected boolean isSignInScreen() {
        return false;
    }

    /** Online: the device has a connection and the user hasn't switched the app to offline mode. */
    public boolean isOnline() {
        return !getDependencies().getOfflineStatusManager().isOffline();
    }

    /** The app's local broadcasts (library, downloads, offline status), for the screen's receivers. */
    public LocalBroadcastManager getBroadcastManager() {
        return LocalBroadcastManager.getInstance(this);
    }

    /** The screen's name in reports; it is also the source handed to the screens it opens. */
    public EventName getScreenName() {
        return EventName.UNKNOWN;
    }

    /**
     * The result that a screen started for a result (the order path) hands back: its data, or an
     * empty result when it returned none, with whether the caller should finish.
     */
    protected Intent resolveResultIntent(boolean shouldFinish, Intent data) {
        Intent result = data != null ? data : new Intent();
        result.putExtra("SHOULD_FINISH", shouldFinish);
        return result;
    }

    protected Intent prepareResultIntent(boolean shouldFinish, Intent data) {
        return resolveResultIntent(shouldFinish, data);
    }

    // What the newer screens show of the frame (MyMusicActivity, ListeningHistoryActivity, TabsActivity).

    /** False hides the app bar (setupToolbar). */
    protected boolean shouldShowActionBar() {
        return true;
    }

    protected boolean shouldShowLogo() {
        return false;
    }

    protected boolean shouldShowSettingsItem() {
        return false;
    }

    protected boolean shouldShowProfileItem() {
        return false;
    }

    protected boolean shouldShowCastButton() {
        return false;
    }

    /** The top-level section that the screen belongs to; null for none. */
    public AppSection getAppSection() {
        return null;
    }

    /** The screen's layout around its content; 0: the screen sets its own layout. */
    protected int getScreenFrameLayoutId() {
        return 0;
    }

    /** The screen as it names itself to the screens it opens (their source); UNKNOWN unless it names one. */
    public EventName getCurrentScreen() {
        return EventName.UNKNOWN;
    }

    /** The path the user took to the screen: the screen it was opened from. */
    protected String getScreenPath() {
        return UiUtils.getScreenViewSource(getIntent());
    }

    /** The screen name that the settings opened from this screen report as their source. */
    protected EventName getScreenViewEventNameForSettings() {
        return getScreenName();
    }

    /** Scrolls the screen's content back to its top (its section's tab tapped again). */
    public void scrollContentToTop() {
        ViewUtils.scrollToTop(findScrollingView(findViewById(android.R.id.content)));
    }

    private static View findScrollingView(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView || view instanceof android.widget.ScrollView
                || view instanceof android.widget.AbsListView || view instanceof androidx.core.widget.NestedScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Where the screen's content sits against the app bar. */
    public enum ContentBehavior {
        BELOW_APP_BAR,
        SCROLLING_BEHAVIOR,
        /** The screen lays its content out against its own app bar (collapsing toolbars). */
        NONE
    }

    /** The content scrolls with the app bar unless a screen puts it below the bar. */
    protected ContentBehavior getContentBehavior() {
        return ContentBehavior.SCROLLING_BEHAVIOR;
    }

    /** The player as the older screens drive it (player screens, station lists, radio intents). */
    public common.PlaybackController getPlaybackController() {
        return getDependencies().getPlaybackController();
    }

    public common.PlaybackController getPlayback() {
        return getPlaybackController();
    }

    public com.zentevio.player.PlayerController getPlayer() {
        return getDependencies().getPlayer();
    }

    private common.Tracker tracker;

    /** Reports what the user sees and taps on the screen. */
    public common.Tracker getTracker() {
        if (tracker == null) {
            tracker = new common.Tracker();
        }
        return tracker;
    }

    /** The offline bar of the screen's layout, when it has one (my music screens). */
    protected com.zentevio.view.OfflineBarView offlineBarView;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The car player's offline bar is a plain text line of the same id.
        View offlineBar = findViewById(com.zentevio.R.id.offline_bar);
        offlineBarView = offlineBar instanceof com.zentevio.view.OfflineBarView ? (com.zentevio.view.OfflineBarView) offlineBar : null;
        if (getAppSection() != null) {
            // The bottom navigation marks the tab of the section whose screen this is.
            com.zentevio.RhapsodyApplication.getAppNavigator().showSection(getAppSection());
        }
        ViewGroup content = findViewById(android.R.id.content);
        boolean navigation = isNavigationEnabled() && getDependencies().getLoginManager().isLoggedIn();
        if (navigation && isDrawerEnabled() && findViewById(com.zentevio.R.id.drawer_footer) == null) {
            // The drawer's footer closes it at once as it opens its mode or track match over the screen.
            drawerLayout = (androidx.drawerlayout.widget.DrawerLayout) wrapContent(content, com.zentevio.R.layout.menu_drawer_frame);
            ((com.zentevio.drawer.MenuDrawerFooter) findViewById(com.zentevio.R.id.drawer_footer)).setOnItemClickListener(
                    v -> drawerLayout.closeDrawer(androidx.core.view.GravityCompat.START, false));
            content = (ViewGroup) drawerLayout.getChildAt(0);
        }
        ViewGroup frame = null;
        if (navigation && shouldShowBottomNav() && hasNavigationBar() && findViewById(com.zentevio.R.id.nav_view) == null) {
            // The screen's content goes into the frame, over the bottom navigation.
            frame = wrapContent(content, com.zentevio.R.layout.bottom_nav_frame);
        }
        if (shouldShowMiniPlayer() && findViewById(com.zentevio.R.id.mini_player_fragment_container) == null) {
            android.widget.FrameLayout container = new android.widget.FrameLayout(this);
            container.setId(com.zentevio.R.id.mini_player_fragment_container);
            if (frame != null) {
                frame.addView(container, 1, new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                content.addView(container, new android.widget.FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
            }
        }
    }

    /**
     * Puts the group's views into the first child of the frame (a signed-in member's navigation around the screen: the
     * drawer, the bottom navigation), and the frame into the group.
     */
    private ViewGroup wrapContent(ViewGroup group, int frameLayout) {
        ViewGroup frame = (ViewGroup) getLayoutInflater().inflate(frameLayout, group, false);
        ViewGroup screen = (ViewGroup) frame.getChildAt(0);
        while (group.getChildCount() > 0) {
            View child = group.getChildAt(0);
            group.removeViewAt(0);
            screen.addView(child);
        }
        group.addView(frame);
        return frame;
    }

    private com.zentevio.player.ui.mini.MiniPlayerFragmentManager miniPlayerFragmentManager;

    /** Shows the mini player at the foot of the screen once the player holds something (the screen resumes, the player changes). */
    private final player.PlayerEventListener miniPlayerShower = new player.PlayerEventListener() {
        @Override
        public void onPlayerStateChanged(@androidx.annotation.NonNull com.torraria.player.player_v2.model.PlayerState playerState) {
            runOnUiThread(BaseActivity.this::showMiniPlayer);
        }
    };

    private void showMiniPlayer() {
        if (miniPlayerFragmentManager == null && findViewById(com.zentevio.R.id.mini_player_fragment_container) != null) {
            miniPlayerFragmentManager = new com.zentevio.player.ui.mini.MiniPlayerFragmentManager(this);
        }
        if (miniPlayerFragmentManager != null && !isFinishing()) {
            miniPlayerFragmentManager.show();
        }
    }

    /** The cast item's visibility follows the playing track (Dolby Atmos tracks aren't cast): the menu is built again. */
    public void updateCastMenuItemVisibility() {
        invalidateOptionsMenu();
    }

    private com.zentevio.share.ShareHelper shareHelper;

    /** The screen's share action in its toolbar (the album screen shares its album there). */
    public com.zentevio.share.ShareHelper getShareHelper() {
        if (shareHelper == null) {
            shareHelper = new com.zentevio.share.ShareHelper(this);
        }
        return shareHelper;
    }

    /** The car and kids homes' view of the player (its current track). */
    public o.PlaybackManager getPlayerManager() {
        return getDependencies().getPlaybackManager();
    }

    private boolean drawerLocked;
    private androidx.drawerlayout.widget.DrawerLayout drawerLayout;

    /** The screen's navigation drawer: car home locks it shut. */
    public DrawerController getDrawerController() {
        return new DrawerController();
    }

    public class DrawerController {
        public void lock() {
            drawerLocked = true;
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }

        public void unlock() {
            drawerLocked = false;
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    }

    /** The frame of a screen that set its layout itself (kids home: getScreenHelper().initialize()). */
    public LayoutHelper getScreenHelper() {
        return getLayoutHelper();
    }

    /** Whether the screen offers the app's navigation (the kids home doesn't). */
    protected boolean isNavigationEnabled() {
        return true;
    }

    /** Whether the screen shows the app bar's search (the kids home doesn't). */
    public boolean usesSearchBar() {
        return true;
    }
}
