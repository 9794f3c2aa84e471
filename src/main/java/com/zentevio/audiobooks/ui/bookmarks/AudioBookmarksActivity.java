/*
 * Shows the bookmarks saved for one audiobook and plays from a chosen bookmark. onCreate binds the
 * views, reads the book id, title and downloads-only flag from the intent, and then observes the
 * view model's bookmarks, whose every emission passes through onBookmarksLoaded to refresh the
 * list and empty state. Tapping a bookmark logs an analytics event, loads the book's tracks,
 * builds a PlaybackRequest at the bookmarked track and seek time, and hands it to the playback
 * manager. Deletions go to the view model, and the pendingResult flag lets the screen return the
 * book id and close once a list that had bookmarks becomes empty.
 */
package com.zentevio.audiobooks.ui.bookmarks;

import errors.ErrorHandlers;

import listeners.ProfileClickListener;

import io.reactivex.rxjava3.core.Single;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.album.AlbumDetailsActivity;
import com.zentevio.album.AlbumDetailsParams;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.reporting.amplitude.events.EventLogger;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.RecentDownloadsViewModel;
import com.zentevio.reporting.amplitude.events.ReportedContentType;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.ListUtils;

import base.BaseViewModelActivity;

import loaders.AlbumTracksLoader;

import com.zentevio.content.Track;

import java.util.List;

import kotlin.Unit;

import units.DimensionUtils;

import books.BookmarkItem;

public class AudioBookmarksActivity extends BaseViewModelActivity implements AudioBookmarkViewHolder.Listener, ProfileClickListener {

    /**
     * These keys are written by createIntent and read back by readIntentExtras, so both must use
     * the same strings.
     */
    private static final String EXTRA_BOOK_ID = "EXTRA_BOOK_ID";
    private static final String EXTRA_BOOK_TITLE = "EXTRA_BOOK_TITLE";

    /**
     * MyAudioBooksActivity reads this key in onActivityResult to learn which book has no bookmarks
     * left.
     */
    public static final String EXTRA_RESULT_BOOK_ID = "resultBookId";

    private String bookId;
    private String bookTitle;
    /**
     * This flag is passed to the bookmark query, the track loader and the play context, and it
     * also selects the analytics event name.
     */
    private boolean downloadsOnlyMode;
    /**
     * This flag becomes true on the first non-empty emission and never resets, so an empty list on
     * first load keeps the screen open.
     */
    private boolean pendingResult;

    View playAlbumView;

    TextView titleView;

    RecyclerView bookmarksList;

    ImageView iconView;

    TextView emptyTitleView;

    TextView emptyMessageView;

    View emptyView;

    private AudioBookmarksAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before any step below touches them, because the setup methods
        // dereference these fields.
        playAlbumView = findViewById(2131362256);
        titleView = findViewById(2131363441);
        bookmarksList = findViewById(2131363033);
        iconView = findViewById(2131362593);
        emptyTitleView = findViewById(2131363458);
        emptyMessageView = findViewById(2131363453);
        emptyView = findViewById(2131361948);
        // This must run before showTitle, observeBookmarks and the event-name lookups, since they
        // read bookId, bookTitle and downloadsOnlyMode.
        readIntentExtras();
        getDependencies().getAudiobooksRepository().reportScreen(getReportingScreen());
        setTitle(2132017265);
        showTitle();
        // The empty-state icon and texts are set only once here, and setEmptyVisible later toggles
        // just their visibility.
        showEmptyState();
        setupList();
        // Observation starts after setupList because onBookmarksLoaded writes to the adapter.
        observeBookmarks();
        playAlbumView.setOnClickListener(this::onPlayAlbumClicked);
    }

    @Override
    protected int getLayoutResId() {
        return 2131558430;
    }

    protected Screen getReportingScreen() {
        return Screen.MY_BOOKMARKS;
    }

    @Override
    protected Class<AudioBookmarksViewModel> getViewModelClass() {
        return AudioBookmarksViewModel.class;
    }

    /**
     * This returns true without calling super or adding items, so any menu the superclass would
     * build is skipped.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    // Once the list had bookmarks and becomes empty, report the book back to the caller and close.
    private void onBookmarksLoaded(List<BookmarkItem> items) {
        setEmptyVisible(items.isEmpty());
        adapter.setBookmarks(items);
        // Trace: emissions [], then [a, b], then [] keep the screen open, set pendingResult, and
        // then send the result and finish.
        if (ListUtils.isNotEmpty(items)) {
            this.pendingResult = true;
        } else if (pendingResult){
            sendResult();
            finish();
        }
    }

    private void showTitle() {
        titleView.setText(bookTitle);
    }

    private void showEmptyState() {
        iconView.setImageDrawable(AppCompatResources.getDrawable(this, 2131231636));
        emptyTitleView.setText(getString(2132017264));
        emptyMessageView.setText(getString(2132017263));
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        bookId = intent.getStringExtra(EXTRA_BOOK_ID);
        bookTitle = intent.getStringExtra(EXTRA_BOOK_TITLE);
        downloadsOnlyMode = intent.getBooleanExtra("com.prirara.activity.RhapsodyBaseActivity.DOWNLOADS_ONLY_MODE", false);
    }

    private void setupList() {
        adapter = new AudioBookmarksAdapter(this, this);
        bookmarksList.setLayoutManager(new LinearLayoutManager(this));
        bookmarksList.setAdapter(adapter);
    }

    /**
     * The book id and title become an ALBUM play context, so playback runs through the whole book
     * starting from the bookmarked track.
     */
    private PlaybackRequest buildPlaybackRequest(BookmarkItem bookmark, List<Track> tracks) {
        PlayContext context = PlayContextFactory.create(
                PlayContext.Type.ALBUM,
                bookId,
                bookTitle,
                downloadsOnlyMode
        );
        // Example: with track ids [t1, t2, t3] and bookmark trackId t2, the index is 1, and
        // playback starts there at bookmark.seekTime.
        int trackIndex = indexOfTrack(bookmark.trackId, tracks);
        return PlaybackRequest
                .withBuilder(context)
                .index(trackIndex)
                .tracks(tracks)
                .seekTime(bookmark.seekTime)
                .build();
    }

    // Falls back to the first track when the bookmarked track is not in the list.
    private int indexOfTrack(String trackId, @NonNull List<Track> tracks) {
        // This is a linear scan, so if ids repeat, the first matching track wins.
        for (int index = 0; index < tracks.size(); index++) {
            if (tracks.get(index).getId().equals(trackId)) {
                return index;
            }
        }
        return 0;
    }

    /**
     * firstOrError takes only the first track list the loader emits and fails if the stream
     * completes without one.
     */
    private Single loadPlaybackRequest(BookmarkItem bookmark) {
        return AlbumTracksLoader
            .loadTracks(bookmark.bookId, false, downloadsOnlyMode)
            .firstOrError()
            .map(tracks -> buildPlaybackRequest(bookmark, (List) tracks));
    }

    /**
     * Callers use this to open the screen; the extras here are exactly the ones readIntentExtras
     * expects.
     */
    public static Intent createIntent(Context context, String bookId, String bookTitle, boolean downloadsOnlyMode) {
        Intent intent = new Intent(context, AudioBookmarksActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_BOOK_TITLE, bookTitle);
        intent.putExtra("com.prirara.activity.RhapsodyBaseActivity.DOWNLOADS_ONLY_MODE", downloadsOnlyMode);
        return intent;
    }

    /**
     * The list is not changed here; the adapter updates only when the observed bookmarks emit
     * again, and that emission may trigger the result-and-finish path.
     */
    @Override
    public void onDeleteBookmark(BookmarkItem item) {
        ((AudioBookmarksViewModel) viewModel).deleteBookmark(item);
    }

    @Override
    public void onItemClick(Object item) {
        playBookmark((BookmarkItem) item);
    }

    public void playBookmark(BookmarkItem item) {
        // The event is logged before the tracks load, so it is recorded even if loading later
        // fails.
        EventLogger.log(getReportingEventName().eventName, analyticsEvent -> fillAnalyticsEvent(item, analyticsEvent));
        // The subscription is registered through addDisposable, and load errors go to the shared
        // error consumer without starting playback.
        addDisposable(
                loadPlaybackRequest(item).subscribe(
                        request -> playRequest((PlaybackRequest) request),
                        ErrorHandlers.errorConsumer()
                )
        );
    }


    @NonNull
    private EventName getReportingEventName() {
        // The offline check comes first, so a device that is offline in downloads-only mode
        // reports the offline event.
        if (getDependencies().getOfflineStatus().isOffline()) {
            return EventName.OFFLINE_SINGLE_AUDIO_BOOKMARKS_SCREEN;
        } else if (downloadsOnlyMode) {
            return EventName.MY_MUSIC_DOWNLOADS_SINGLE_AUDIO_BOOKMARKS;
        } else {
            return EventName.MY_MUSIC_LIBRARY_SINGLE_AUDIO_BOOKMARKS;
        }
    }

    private Unit fillAnalyticsEvent(BookmarkItem item, RecentDownloadsViewModel analyticsEvent) {
        // Only the first artist name is reported, and it is null when the list is null or empty.
        analyticsEvent
            .contentId(item.trackId)
            .contentName(item.trackName)
            .contentType(ReportedContentType.TRACK)
            .parentId(bookId)
            .artistName(item.artistNames != null && !item.artistNames.isEmpty() ? item.artistNames.get(0) : null)
            .parentName(bookTitle)
            .parentType(ReportedContentType.AUDIOBOOK);
        return Unit.INSTANCE;
    }

    private void playRequest(PlaybackRequest playbackRequest) {
        getDependencies().getPlaybackManager().play(playbackRequest);
    }

    private void onPlayAlbumClicked(View __) {
        openAlbumDetails();
    }

    /**
     * The empty view and the play-album button are mutually exclusive, so the button is hidden
     * whenever there are no bookmarks.
     */
    private void setEmptyVisible(boolean visible) {
        DimensionUtils.setVisible(emptyView, visible);
        DimensionUtils.setVisible(playAlbumView, !visible);
    }

    private void observeBookmarks() {
        ((AudioBookmarksViewModel) viewModel).getBookmarks(bookId, downloadsOnlyMode).observe(this, this::onBookmarksLoaded);
    }

    public void openAlbumDetails() {
        // Album details open in offline mode when the device is offline or when this screen came
        // from downloads.
        boolean useOfflineMode = getDependencies().getOfflineStatus().isOffline() || downloadsOnlyMode;
        AlbumDetailsParams params = new AlbumDetailsParams(
                bookId,
                null,
                false,
                useOfflineMode,
                false,
                null,
                null
        );
        startActivity(AlbumDetailsActivity.Companion.createIntent(this, params));
    }

    /**
     * This only sets the result; onBookmarksLoaded calls finish right after it.
     */
    private void sendResult() {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT_BOOK_ID, bookId);
        setResult(RESULT_OK, data);
    }
}
