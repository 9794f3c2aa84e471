/*
 * Lets the user pick tags, up to the counter's maximum, for the playlist held by the shared edit
 * session, in one of two modes. onCreate reads the builder-flow and share-sheet flags, applies the
 * theme and binds the views, then loads tags asynchronously through TagLoader; onTagsLoaded fills
 * the search layout, the counter and the three tag sections. Selection changes arrive through
 * SelectTagListener and are passed to every view so they stay in step, while the counter reports
 * crossing its maximum through TagCountListener so the views are disabled or re-enabled. On Done,
 * builder mode saves the tag names to the server and opens the playlist, and edit mode writes the
 * tags back to the session and returns RESULT_OK.
 */
package com.zentevio.playlist.tag;

import com.zentevio.reporting.event.screen.Screen;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Tag;
import com.zentevio.net.NetworkCallback;
import com.zentevio.playlist.builder.BusRegistrar;
import com.zentevio.playlist.edit.PlaylistEditSession;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.reporting.amplitude.events.tags.TagCountEvent;
import com.zentevio.reporting.amplitude.events.tags.TagScreenEvent;
import com.zentevio.util.KeyboardUtils;
import com.zentevio.util.ListUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.view.ViewUtils;
import com.zentevio.view.tag.SelectTagListener;
import com.zentevio.view.tag.TagCounterView;
import com.zentevio.view.tag.TagSearchLayout;

import java.util.List;

/**
 * Allows user to add metadata tags to a playlist. If this activity is run as a part of
 * the playlist builder flow "isPlaylistBuilderFlow" flag should be set to true.
 * Alternatively the flag will be false if the activity is run as a part of
 * a playlist edit flow.
 */
@SuppressWarnings("WeakerAccess")
public class AddPlaylistTagsActivity extends BaseActivity
        implements TagLoader.Listener, TagCountListener, SelectTagListener {


    /**
     * Determines whether or not the activity is being run as part of the playlist builder flow.
     */
    @SuppressWarnings("WeakerAccess")
    boolean isPlaylistBuilderFlow;
    /**
     * Determines whether or not share sheet should be shown for the playlist.
     * Valid only in the case when activity is being run as part of the playlist builder flow.
     */
    @SuppressWarnings("WeakerAccess")
    boolean shouldAutoShowShareSheet;

    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until then, so nothing may touch
     * them earlier.
     */
    @BindView(R.id.progress_bar) View loadingView;
    @BindView(R.id.content_container) View contentContainer;
    @BindView(R.id.tags_sections_scroll) View tagsSectionsScrollView;
    @BindView(R.id.info_message) TextView infoMessageTextView;
    @BindView(R.id.selected_tags_title) TextView selectedTagsTitleTextView;
    @BindView(R.id.tag_search_layout) TagSearchLayout tagSearchLayout;
    @BindView(R.id.tag_counter) TagCounterView tagCounterView;
    @BindView(R.id.suggested_genres) SelectableTagsSectionView suggestedGenresTagsSectionView;
    @BindView(R.id.activity_tags) SelectableTagsSectionView activityTagsSectionView;
    @BindView(R.id.mood_tags) SelectableTagsSectionView moodTagsSectionView;

    /**
     * Shared edit state: it supplies the playlist and the initial tags, receives the tags in edit
     * mode, and is cleared after a successful builder save.
     */
    private PlaylistEditSession playlistEditor = DependenciesManager.get().getPlaylistEditSession();
    private Playlist2 playlist;
    /**
     * True when the session had no tags at creation; the first genre is then preselected as a
     * suggestion.
     */
    private boolean showSuggestions;

    /**
     * Registered on the event bus only in builder mode, and unregistered in onDestroy under the
     * same flag.
     */
    private BusRegistrar builderHelper = new BusRegistrar();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are read before applyTheme because the theme depends on isPlaylistBuilderFlow
        // and must be set before super.onCreate and setContentView create views; both default to
        // false when the extra is missing.
        isPlaylistBuilderFlow = getIntent().getBooleanExtra("isPlaylistBuilderFlow", false);
        shouldAutoShowShareSheet = getIntent().getBooleanExtra("shouldAutoShowShareSheet", false);
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_playlist_tags);
        ButterKnife.bind(this);
        loadPlaylist();
        // setupToolbar sets a gray title first; in builder mode bindSelectedTags runs later and
        // overwrites it with white.
        setupToolbar();
        setupViews();
        if (isPlaylistBuilderFlow) {
            builderHelper.register(getDependencies().getEventBus(), this);
            bindSelectedTags();
        }
        // Computed before loadTags so the loaded callback knows whether to add a suggestion.
        showSuggestions = ListUtils.isEmpty(playlistEditor.getTags());
        loadTags();
        setupTouchListeners();
    }

    @Override
    protected ScreenViewEvent createScreenViewEvent(final String screenName) {
        // The screen event records which flow the screen was opened in.
        return new TagScreenEvent(screenName, isPlaylistBuilderFlow);
    }

    @Override
    public EventName getScreenName() {
        return EventName.PLAYLIST_ADD_TAGS_SCREEN;
    }

    private void applyTheme() {
        if (isPlaylistBuilderFlow) {
            setTheme(R.style.RhapsodyBaseTheme_AddTags_Light);
        }
    }

    protected void setupToolbar() {
        getToolbar().setTitleTextColor(ContextCompat.getColor(this, R.color.text_gray_primary));
    }

    private void bindSelectedTags() {
        // Switches the text colors to white and the sections to their light theme. The builder's
        // playlist opens only after its tags are saved (savePlaylistTags).
        getToolbar().setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        infoMessageTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
        selectedTagsTitleTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
        tagSearchLayout.applyLightTheme();
        tagCounterView.applyLightTheme();
        suggestedGenresTagsSectionView.applyLightTheme();
        activityTagsSectionView.applyLightTheme();
        moodTagsSectionView.applyLightTheme();
    }

    protected Screen getReportingScreen() {
        return Screen.ADD_TAGS;
    }

    /**
     * With no playlist in the session there is nothing to tag, so the screen shows an error and
     * finishes.
     */
    private void loadPlaylist() {
        this.playlist = playlistEditor.getPlaylist();
        if (playlist == null) {
            Toast.makeText(this, R.string.generic_error_msg, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Calls BaseActivity's setupToolbar rather than the override above, after styling the toolbar,
     * and paints the content root white.
     */
    private void setupViews() {
        ViewUtils.styleToolbar(getToolbar());
        super.setupToolbar();
        findViewById(android.R.id.content).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    }

    private void loadTags() {
        // The progress view shows and the content stays hidden until onTagsLoaded swaps them back;
        // INVISIBLE keeps the content's layout space.
        loadingView.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.INVISIBLE);
        // Each section gets the screen and this activity as its selection listener before the
        // loader can report.
        suggestedGenresTagsSectionView.setScreen(getReportingScreen());
        suggestedGenresTagsSectionView.setSelectTagListener(this);
        activityTagsSectionView.setScreen(getReportingScreen());
        activityTagsSectionView.setSelectTagListener(this);
        moodTagsSectionView.setScreen(getReportingScreen());
        moodTagsSectionView.setSelectTagListener(this);
        new TagLoader(this).load(this);
    }

    @Override
    public void onDestroy() {
        // Matches the register in onCreate; both check the same flag, so edit mode never touches
        // the bus.
        if (isPlaylistBuilderFlow) {
            builderHelper.unregister(getDependencies().getEventBus());
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Builder mode reports the selected-tag count and saves asynchronously, leaving the screen
        // open until the save succeeds; edit mode only stores the tags in the session and closes
        // with RESULT_OK. Other menu items return false.
        if (item.getItemId() == R.id.menu_item_done) {
            if (isPlaylistBuilderFlow) {
                AmplitudeTracker.track(new TagCountEvent(
                        getScreenName().eventName, tagSearchLayout.getSelectedTags().size()));
                savePlaylistTags();
            } else {
                playlistEditor.setTags(tagSearchLayout.getSelectedTags());
                setResult(RESULT_OK);
                finish();
            }
            return true;
        }
        return false;
    }

    private void savePlaylistTags() {
        // Only the tag names are sent to the playlist service.
        final List<String> tagsToSave = ContentItem.toNames(tagSearchLayout.getSelectedTags());
        DependenciesManager.get().getApi().getPlaylistService().setPlaylistTags(playlist.getId(), tagsToSave, new NetworkCallback<Boolean>() {
            @Override
            public void onSuccess(final Boolean result) {
                onSaved(result);
            }

            // The session is cleared only on success, so a failed save keeps the edit state for
            // another Done tap.
            public void onSaved(final Boolean result) {
                playlistEditor.clearSession();
                AddPlaylistTagsActivity.this.openPlaylistDetail(playlist);
            }

            @Override
            public void onError(final Exception e) {
                // On error the screen stays open with the selection intact.
                Toast.makeText(AddPlaylistTagsActivity.this, R.string.playlist_metadata_save_playlist_error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void openPlaylistDetail(Playlist2 detailPlaylist) {
        navigation.PlaylistNavigator.openPlaylist(this, detailPlaylist, false, getScreenName().eventName);
    }

    @Override
    public void onTagsLoaded(List<Tag> searchTags, List<Tag> genres, List<Tag> activityTags, List<Tag> moodTags) {
        // The selected list is built first because the counter and every section use it to mark
        // their initial selection; only after all are filled is the progress view hidden.
        List<Tag> selectedTags = prepareTagList(genres);
        updateTagSearch(searchTags, selectedTags);
        updateSuggestedGenres(genres, selectedTags);
        updateActivityTags(activityTags, selectedTags);
        updateMoodTags(moodTags, selectedTags);
        loadingView.setVisibility(View.INVISIBLE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    private List<Tag> prepareTagList(final List<Tag> genres) {
        final List<Tag> selected = playlistEditor.getTags();
        // Example: a session with no tags and genres [rock, jazz] yields selected = [rock]; a
        // session that already has tags keeps them unchanged.
        if (showSuggestions) {
            addFirstTagIfMissing(selected, genres);
        }
        return selected;
    }

    private void addFirstTagIfMissing(final List<Tag> selected, final List<Tag> genres) {
        // When the genre list is empty by ListUtils.isEmpty, nothing is added.
        if (!ListUtils.isEmpty(genres)) {
            selected.add(genres.get(0));
        }
    }

    private void updateTagSearch(List<Tag> searchTags, List<Tag> selectedTags) {
        updateSearchLayout(selectedTags, searchTags);
        updateTagCount(selectedTags);
    }

    private void updateSuggestedGenres(final List<Tag> genres, final List<Tag> selectedTags) {
        if (ListUtils.isEmpty(genres)) {
            suggestedGenresTagsSectionView.setVisibility(View.GONE);
        } else {
            // Only the range 0 to 3 of the genres, taken with ListUtils.subList, is offered as
            // suggestions; an empty list hides the section instead.
            suggestedGenresTagsSectionView.setTagsAndSelection(ListUtils.subList(genres, 0, 3), selectedTags);
        }
    }

    private void updateActivityTags(final List<Tag> activityTags, final List<Tag> selectedTags) {
        // Empty sections are hidden with GONE so they take no space.
        if (ListUtils.isEmpty(activityTags)) {
            activityTagsSectionView.setVisibility(View.GONE);
        } else {
            activityTagsSectionView.setTagsAndSelection(activityTags, selectedTags);
        }
    }

    private void updateMoodTags(final List<Tag> moodTags, final List<Tag> selectedTags) {
        if (ListUtils.isEmpty(moodTags)) {
            moodTagsSectionView.setVisibility(View.GONE);
        } else {
            moodTagsSectionView.setTagsAndSelection(moodTags, selectedTags);
        }
    }

    private void updateSearchLayout(final List<Tag> selectedTags, final List<Tag> searchTags) {
        tagSearchLayout.setScreen(getReportingScreen());
        tagSearchLayout.setSelectionAndTags(selectedTags, searchTags);
        tagSearchLayout.setSelectTagListener(this);
        tagSearchLayout.refresh();
    }

    private void updateTagCount(final List<Tag> selectedTags) {
        // The counter is seeded with the initial selection size and reports back here when the
        // count reaches or drops below its maximum.
        tagCounterView.setSelectedTagCountListener(this);
        tagCounterView.setCurrentCount(selectedTags.size());
    }

    /**
     * Applies the selection to every view so the search layout, the counter and all three sections
     * agree; the view that raised the event gets the call too.
     */
    @Override
    public void selectTag(Tag tag) {
        tagSearchLayout.addTag(tag);
        tagCounterView.addTag();
        suggestedGenresTagsSectionView.selectTag(tag);
        activityTagsSectionView.selectTag(tag);
        moodTagsSectionView.selectTag(tag);
    }

    @Override
    public void deselectTag(Tag tag) {
        tagSearchLayout.removeTag(tag);
        tagCounterView.removeTag();
        suggestedGenresTagsSectionView.deselectTag(tag);
        activityTagsSectionView.deselectTag(tag);
        moodTagsSectionView.deselectTag(tag);
    }

    /**
     * A tap on a disabled tag selects nothing; the counter pulses instead.
     */
    @Override
    public void onDisabledTagClicked(Tag tag) {
        tagCounterView.playPulseAnimation();
    }

    /**
     * Called by the counter at the maximum; every tag source stops accepting selections until
     * onBelowMaxCount re-enables them.
     */
    @Override
    public void onMaxCountReached() {
        tagSearchLayout.disable();
        suggestedGenresTagsSectionView.disable();
        activityTagsSectionView.disable();
        moodTagsSectionView.disable();
    }

    @Override
    public void onBelowMaxCount() {
        tagSearchLayout.enable();
        suggestedGenresTagsSectionView.enable();
        activityTagsSectionView.enable();
        moodTagsSectionView.enable();
    }

    public boolean isSelectionLocked() {
        return false;
    }

    /**
     * Returning false leaves the touch unconsumed, so the view still scrolls or handles taps after
     * the keyboard is hidden.
     */
    View.OnTouchListener hideKeyboardOnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            KeyboardUtils.hideKeyboard(AddPlaylistTagsActivity.this, v);
            return false;
        }
    };

    private void setupTouchListeners() {
        contentContainer.setOnTouchListener(hideKeyboardOnTouch);
        tagSearchLayout.setOnTouchListener(hideKeyboardOnTouch);
        tagsSectionsScrollView.setOnTouchListener(hideKeyboardOnTouch);
    }

    @Override
    public boolean isDrawerEnabled() {
        return false;
    }

}
