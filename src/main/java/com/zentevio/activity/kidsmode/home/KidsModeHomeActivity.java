/*
 * Drives the kids-mode home screen, built on one ListView whose header slots hold a slideshow, a
 * content-type selector and one status view, with the list's adapter swapped between bookmark,
 * editorial and placeholder adapters. onCreate handles the exit and forward-to-player extras,
 * builds the views, and starts the first-run activity when no kid's name is stored. onResume
 * reloads the slideshow and registers an offline-status receiver, which onPause removes. Load
 * results arrive through callbacks and the static entry points, and showState maps each
 * ContentState to a routine that swaps headers and adapters while keeping the scroll position.
 */
package com.zentevio.activity.kidsmode.home;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.kidsmode.KidsModeFirstRunActivity;
import com.zentevio.content.EditorialPost;
import com.zentevio.fragment.dialog.KidsNameChooserDialogFragment;
import com.zentevio.modes.kids.KidsModeExitDialog;
import com.zentevio.view.KidsSlideshow;

import java.util.ArrayList;
import java.util.List;

import common.Analytics;
import core.AnalyticsScreen;
import common.AppConfig;
import common.AppMode;
import core.BookmarkStore;
import core.BookmarksLoadCallback;
import com.zentevio.content.ContentItem;
import core.ContentTypeHeader;
import core.EditorialListAdapter;
import core.EditorialPostLoader;
import common.AppModeFlags;
import common.KidsListAdapter;
import core.KidsNameStore;
import core.LogoClickListener;
import common.OfflineStatusReceiver;
import common.PlayerLauncher;
import common.RecentlyPlayedSource;
import common.ReplayFactory;
import common.Replay;
import core.RetryClickListener;
import com.zentevio.reporting.event.screen.Screen;
import core.SimpleAnalyticsScreen;
import common.SlideshowListener;

public class KidsModeHomeActivity extends BaseActivity implements ContentTypeHeader.Listener, EditorialPostLoader.Callback {
    /**
     * Static, so every instance reports the same KIDS_HOME screen when onCreate tracks it.
     */
    private final static AnalyticsScreen analyticsPage = new SimpleAnalyticsScreen(Screen.KIDS_HOME);
    private TextView emptyText;
    private LinearLayout headerLayout;
    /**
     * Installed by resetAdapters whenever a status view is shown; no items are ever given to it
     * here.
     */
    private KidsListAdapter placeholderAdapter;
    protected KidsSlideshow slideshow;
    /**
     * Its view is added as a list header only when online, and listener classes reach it through
     * getContentLoader.
     */
    private ContentTypeHeader contentLoader;
    private ListView listView;
    private View loadingView;
    private View errorView;
    private EditorialListAdapter editorialAdapter;
    private KidsListAdapter bookmarkAdapter;
    /**
     * Guards against registering the receiver twice and against unregistering one that is not
     * registered, which unregisterReceiver rejects with IllegalArgumentException.
     */
    private boolean receiverRegistered = false;

    // Entry points used by the listener and callback classes.
    public static ContentTypeHeader getContentLoader(KidsModeHomeActivity activity) {
        return activity.contentLoader;
    }

    public static void callShowState(KidsModeHomeActivity activity, KidsModeHomeActivity.ContentState state) {
        activity.showState(state);
    }

    public static void callShowBookmarks(KidsModeHomeActivity activity, List list) {
        activity.showBookmarks(list);
    }

    /**
     * Holds the first visible row index and that row's top in pixels, captured before headers or
     * adapters change and reapplied afterwards.
     */
    class ScrollState {
        public int firstVisiblePosition = 0;
        public int topOffset = 0;

        private ScrollState() {}
    }

    /**
     * INITIAL has no case in showState, so passing it leaves the screen unchanged.
     */
    public enum ContentState {
        INITIAL, LOADING, SHOWING_CONTENT,
        NO_CONTENT, NO_BOOKMARK_CONTENT, ERROR
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("ExtraExitKidsMode")) {
            KidsModeExitDialog.newInstance().show(getFragmentManager(), "KidsModeExitDialog");
        }
        // The player is launched, but this activity still finishes its own setup below.
        if (hasForwardToPlayerExtra()) {
            PlayerLauncher.launch(this);
        }

        setContentView(2130903394);

        placeholderAdapter = new KidsListAdapter(this);
        bookmarkAdapter = new KidsListAdapter(this);
        editorialAdapter = new EditorialListAdapter(this);

        setupViews();
        Analytics.trackScreen(analyticsPage);

        // Request code 0 is matched in onActivityResult.
        if (!KidsNameStore.hasName(this)) {
            startActivityForResult(new Intent(this, KidsModeFirstRunActivity.class), 0);
        }

        getScreenHelper().initialize();
    }

    @Override
    protected boolean isNavigationEnabled() {
        return false;
    }

    private boolean hasForwardToPlayerExtra() {
        Intent intent = getIntent();
        // True only when the extra is present and set to true.
        return intent.hasExtra("com.prirara.FORWARD_TO_PLAYER_ACTIVITY") && intent
                .getBooleanExtra("com.prirara.FORWARD_TO_PLAYER_ACTIVITY", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the screen builds a new Replay and listener and
        // reloads the slideshow.
        setupSlideshow();
        slideshow.resumeAutoScroll();
        showUsername();

        registerOfflineReceiver();
    }

    @Override
    protected void onPause() {
        // Auto-scroll is paused and the receiver removed before super.onPause, mirroring the order
        // used in onResume.
        slideshow.pauseAutoScroll();
        unregisterOfflineReceiver();
        super.onPause();
    }

    private void showUsername() {
        TextView username = (TextView) findViewById(R.id.shell_kids_username_field);
        String kidsName = KidsNameStore.getName(this);
        // With no stored name, the field keeps whatever text it already has.
        if (kidsName != null) {
            username.setText(getString(2131231358, kidsName));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the first-run activity started in onCreate. RESULT_OK opens the name chooser,
        // and any other result, such as RESULT_CANCELED from pressing back, switches the app mode
        // to NORMAL.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                KidsNameChooserDialogFragment.newInstance().show(getFragmentManager(), "KidsNameChooserDialogFragment");
            } else {
                AppModeFlags.setMode(AppMode.NORMAL);
            }
        }
    }

    private void setupViews() {
        LayoutInflater inflater = getLayoutInflater();

        View rhapsodyLogo = findViewById(R.id.shell_kids_home_rhapsody_logo);
        rhapsodyLogo.setOnClickListener(new LogoClickListener(this));

        listView = (ListView) findViewById(R.id.shell_kids_home_list);
        // Status views are inflated with the list as parent but not attached, so they receive list
        // layout parameters and appear only when showState adds them as headers.
        errorView = inflater.inflate(2130903266, listView, false);
        emptyText = (TextView) errorView.findViewById(R.id.shell_dead_end_prompt);

        loadingView = inflater.inflate(2130903267, listView, false);

        View slideshowHeader = createSlideshowHeader();
        listView.addHeaderView(slideshowHeader);

        contentLoader = new ContentTypeHeader(this, listView, this);

        // Offline, the selector header is skipped and loadEditorialContent starts a bookmark load
        // at once. Online, the selector is added and starts on bookmarks when any are stored,
        // otherwise on editorial content.
        if (!AppConfig.isOnline()) {
            loadEditorialContent();
        } else {
            listView.addHeaderView(contentLoader.getView());
            if (hasBookmarks()) {
                contentLoader.select(ContentTypeHeader.ContentType.BOOKMARK_CONTENT);
            } else {
                contentLoader.select(ContentTypeHeader.ContentType.EDITORIAL_CONTENT);
            }
        }
    }

    private View createSlideshowHeader() {
        LayoutInflater inflater = getLayoutInflater();
        View slideshowHeader = inflater.inflate(2130903264, listView, false);
        slideshow = (KidsSlideshow) slideshowHeader.findViewById(R.id.lg_slideshow);
        return slideshowHeader;
    }

    private void setupSlideshow() {
        final Replay r = ReplayFactory.create(1, 10, new RecentlyPlayedSource());
        slideshow.setContentSlideshowListener(new SlideshowListener(this, r));
        slideshow.setReplay(r);
        slideshow.setAutoScrollEnabled(false);
        slideshow.loadContent();
    }

    @Override
    public boolean usesSearchBar() {
        return false;
    }

    @Override
    public void retryLoad() {
        // Shows the loading header first, then reloads bookmarks through loadEditorialContent.
        showState(ContentState.LOADING);
        loadEditorialContent();
    }

    @Override
    public void onPostSelected(EditorialPost post, boolean maximize) {
        // Only a maximize request switches to the loading view. A null post starts no load, so
        // after a maximize the loading view stays up.
        if (maximize) {
            showState(ContentState.LOADING);
        }
        if (post != null) {
            EditorialPostLoader.load(this, this, post);
        }
    }

    @Override
    public void onContentError() {
        // Offline errors are ignored and the current view stays. Online errors switch to the error
        // header, which offers a retry.
        if (AppConfig.isOnline()) {
            showState(ContentState.ERROR);
        }
    }

    private void showNoBookmarks() {
        ScrollState priorState = captureScrollPosition();
        resetAdapters();
        listView.removeHeaderView(errorView);
        listView.removeHeaderView(loadingView);

        // The empty-state header is inflated once, reused afterwards, and removed again by each of
        // the other status routines.
        if (headerLayout == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            headerLayout = (LinearLayout) inflater.inflate(2130903263, null, false);
            View noBookmarksView = headerLayout.findViewById(R.id.shell_kids_empty_header_text_additional);
            noBookmarksView.setVisibility(View.VISIBLE);
        }

        listView.addHeaderView(headerLayout);
        restoreScrollPosition(priorState);
    }

    private boolean hasBookmarks() {
        return BookmarkStore.getBookmarks().size() > 0;
    }

    private void loadEditorialContent() {
        BookmarkStore.loadBookmarks(this, 500, new BookmarksLoadCallback(this));
    }

    private void showBookmarks(List<ContentItem> bookmarks) {
        // A null list and an empty list are both treated as having no bookmarks.
        if (bookmarks == null || bookmarks.size() == 0) {
            showState(ContentState.NO_BOOKMARK_CONTENT);
        } else {
            ScrollState priorState = captureScrollPosition();
            bookmarkAdapter.reset();
            listView.setAdapter(bookmarkAdapter);
            bookmarkAdapter.setItems(bookmarks);
            restoreScrollPosition(priorState);
            // Called after the items are set so the status headers are removed only once content
            // is in place.
            showState(ContentState.SHOWING_CONTENT);
        }
    }

    private void showState(ContentState state) {
        switch (state) {
            case LOADING:
                showLoading();
                break;
            case SHOWING_CONTENT:
                showContent();
                break;
            case NO_CONTENT:
                showNoContent();
                break;
            case NO_BOOKMARK_CONTENT:
                showNoBookmarks();
                break;
            case ERROR:
                showError();
                break;
        }
    }

    /**
     * Every status routine follows the same order: save the scroll position, reset the adapters,
     * remove competing status headers, add its own header, then restore the scroll position.
     */
    private void showLoading() {
        ScrollState priorState = captureScrollPosition();
        resetAdapters();
        listView.removeHeaderView(errorView);
        listView.removeHeaderView(headerLayout);
        listView.addHeaderView(loadingView);
        restoreScrollPosition(priorState);
    }

    /**
     * Only removes the status headers; the caller installs the adapter and handles scrolling.
     */
    private void showContent() {
        listView.removeHeaderView(loadingView);
        listView.removeHeaderView(errorView);
        listView.removeHeaderView(headerLayout);
    }

    private void showNoContent() {
        ScrollState priorState = captureScrollPosition();
        resetAdapters();
        listView.removeHeaderView(loadingView);
        listView.removeHeaderView(headerLayout);
        listView.addHeaderView(errorView);
        emptyText.setText(2131231259);
        // Clears any retry listener left by showError, so tapping the no-content message does
        // nothing.
        emptyText.setOnClickListener(null);
        restoreScrollPosition(priorState);
    }

    private void showError() {
        ScrollState priorState = captureScrollPosition();
        resetAdapters();
        listView.removeHeaderView(loadingView);
        listView.removeHeaderView(headerLayout);
        listView.addHeaderView(errorView);

        String prompt = getString(2131231255);
        String suggestion = getString(2131231992);
        // Prompt and suggestion are joined on two lines, and tapping the text starts a retry
        // through RetryClickListener.
        emptyText.setText(prompt + "\n" + suggestion);
        emptyText.setOnClickListener(new RetryClickListener(this));
        restoreScrollPosition(priorState);
    }

    private void resetAdapters() {
        // Both content adapters are emptied before the placeholder is installed, so stale items
        // cannot show behind a status header.
        bookmarkAdapter.reset();
        editorialAdapter.reset();
        listView.setAdapter(placeholderAdapter);
    }

    @Override
    public void showEditorialContent(List<ContentItem> posts) {
        if (posts == null || posts.size() == 0) {
            showState(ContentState.NO_CONTENT);
        } else {
            // Unlike showBookmarks, the state changes before the scroll capture, so the position
            // is measured after the status headers are removed.
            showState(ContentState.SHOWING_CONTENT);
            ScrollState priorState = captureScrollPosition();
            editorialAdapter.reset();
            listView.setAdapter(editorialAdapter);
            editorialAdapter.setItems(posts);
            restoreScrollPosition(priorState);
        }
    }

    /**
     * Example: if row 3 is first visible and its view's top is at -40 px, restoring calls
     * setSelectionFromTop(3, -40), placing row 3 40 px above the list's top edge. With no
     * children, the offset falls back to 0.
     */
    private ScrollState captureScrollPosition() {
        ScrollState priorState = new ScrollState();
        priorState.firstVisiblePosition = listView.getFirstVisiblePosition();
        View groupTopChild = listView.getChildAt(0);
        priorState.topOffset = groupTopChild == null ? 0 : groupTopChild.getTop();
        return priorState;
    }

    private void restoreScrollPosition(ScrollState priorState) {
        listView.setSelectionFromTop(priorState.firstVisiblePosition, priorState.topOffset);
    }

    @Override
    protected List<AppMode> getSupportedModes() {
        List<AppMode> modes = new ArrayList<AppMode>();
        modes.add(AppMode.KIDS);
        return modes;
    }

    /**
     * Built at construction with this activity, then registered in onResume and unregistered in
     * onPause.
     */
    private BroadcastReceiver offlineStatusReceiver = new OfflineStatusReceiver(this);

    private void registerOfflineReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter("com.prirara.offline.offlinestatuschanged");
            registerReceiver(offlineStatusReceiver, filter);
            receiverRegistered = true;
        }
    }

    private void unregisterOfflineReceiver() {
        // Checks the flag so a pause without a matching registration does not call
        // unregisterReceiver.
        if (receiverRegistered && offlineStatusReceiver != null) {
            unregisterReceiver(offlineStatusReceiver);
            receiverRegistered = false;
        }
    }
}
