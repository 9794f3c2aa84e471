/*
 * Lists the user's audiobooks and opens the bookmarks screen for the one tapped. onCreate reads
 * three flags from the intent, sets up the screen-view reporter, the empty state and the list,
 * then observes the view model's books; each emission updates the adapter, the empty view and the
 * reporter. In downloads-only or offline use, books open for a result, and an OK result carrying a
 * book id tells the view model to remove that book. When enabled, the empty state's browse button
 * fetches the audiobooks tag on an io thread and opens its tag hub on the main thread, and these
 * subscriptions are cleared in onDestroy.
 */
package com.zentevio.audiobooks.ui.myaudiobooks;

import listeners.ProfileClickListener;

import errors.ErrorHandlers;

import schedulers.AppSchedulers;

import adapters.BookListAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.audiobooks.ui.bookmarks.AudioBookmarksActivity;
import com.zentevio.content.Tag;
import com.zentevio.playlist.taghub.TagHubActivity;
import com.zentevio.reporting.amplitude.NoContentScreenViewReporter;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import base.BaseViewModelActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import units.DimensionUtils;

import books.BookItem;

import java.util.List;

public class MyAudioBooksActivity extends BaseViewModelActivity implements ProfileClickListener {

    /**
     * The request code 513 pairs openBook with onActivityResult.
     */
    private static final int REQUEST_CODE_OPEN_BOOK_DETAILS = 512 + 1;

    RecyclerView bookList;

    ImageView iconView;

    TextView titleView;

    TextView messageView;

    Button actionButton;

    View emptyView;

    private boolean downloadsOnlyMode;
    private boolean isLibrary;
    private boolean showBrowseOnEmpty;

    /**
     * The reporter is registered as a lifecycle observer and receives the item count after each
     * load.
     */
    private NoContentScreenViewReporter reporter;

    private BookListAdapter adapter;

    /**
     * This container holds the tag lookups started from the browse button and is cleared in
     * onDestroy.
     */
    private final CompositeDisposable tagDisposables = new CompositeDisposable();

    @NonNull
    public static Intent createIntent(@NonNull Context context) {
        // All three flags are false here, so no downloads-only filtering takes place and the
        // browse button stays hidden.
        return createIntentWithFlags(context, false, false, false);
    }

    @NonNull
    public static Intent createIntentWithFlags(@NonNull Context context,
                                               boolean downloadsOnly,
                                               boolean isLibrary,
                                               boolean showBrowseOnEmpty) {
        Intent intent = new Intent(context, MyAudioBooksActivity.class);
        // These keys must match the ones readIntentExtras reads.
        intent.putExtra("com.prirara.activity.RhapsodyBaseActivity.DOWNLOADS_ONLY_MODE", downloadsOnly);
        intent.putExtra("com.prirara.activity.RhapsodyBaseActivity.IS_LIBRARY", isLibrary);
        intent.putExtra("EXTRA_SHOULD_SHOW_BROWSE_AUDIO_BOOKS_ON_EMPTY", showBrowseOnEmpty);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookList = findViewById(2131363033);
        iconView = findViewById(2131362593);
        titleView = findViewById(2131363458);
        messageView = findViewById(2131363453);
        actionButton = findViewById(2131362052);
        emptyView = findViewById(2131361948);
        readIntentExtras();
        // offlineBarView comes from the base class and may be absent from the layout, hence the
        // null check.
        if (offlineBarView != null) {
            // readIntentExtras must run first, because the event name depends on
            // downloadsOnlyMode.
            offlineBarView.setTapEventScreenName(getReportingEventName().eventName);
        }
        setTitle(2132017265);
        // The reporter and adapter are created before observeBooks, since showBooks uses both.
        setupReporter();
        setupEmptyState();
        setupList();
        observeBooks();
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes any pending tag lookup, so openTagHub cannot start an activity after
        // destruction.
        tagDisposables.clear();
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return 2131558440;
    }

    @Override
    protected Class<MyAudioBooksViewModel> getViewModelClass() {
        return MyAudioBooksViewModel.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results, other request codes and results without data are ignored.
        if (requestCode == REQUEST_CODE_OPEN_BOOK_DETAILS
            && resultCode == RESULT_OK
            && data != null) {
            String bookId = data.getStringExtra(AudioBookmarksActivity.EXTRA_RESULT_BOOK_ID);
            ((MyAudioBooksViewModel) viewModel).removeBook(bookId);
        }
    }

    private boolean isBrowseActionEnabled() {
        // This is checked only once, from setupEmptyState, so coming online later does not show
        // the button.
        return DependenciesManager.get().getOfflineStatus().isOnline() && showBrowseOnEmpty;
    }

    private void onBrowseClicked(View view) {
        loadTags();
    }

    private void loadTags() {
        // The lookup runs on an io thread and delivers on the main thread, because openTagHub
        // starts an activity.
        tagDisposables.add(getDependencies()
                .getAudiobooksRepository()
                .getAudiobooksTag()
                .subscribeOn(Schedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(this::openTagHub, ErrorHandlers.errorConsumer()));
    }

    @NonNull
    private EventName getReportingEventName() {
        // As on the bookmarks screen, being offline takes precedence over downloads-only mode when
        // choosing the event.
        if (getDependencies().getOfflineStatus().isOffline()) {
            return EventName.OFFLINE_AUDIO_BOOKMARKS_SCREEN;
        } else if (downloadsOnlyMode) {
            return EventName.MY_MUSIC_DOWNLOADS_AUDIO_BOOKMARKS;
        } else {
            return EventName.MY_MUSIC_LIBRARY_AUDIO_BOOKMARKS;
        }
    }

    private void observeBooks() {
        ((MyAudioBooksViewModel) viewModel).getAudioBooks(downloadsOnlyMode).observe(this, this::showBooks);
    }

    private void openTagHub(Tag tag) {
        // A null tag opens nothing.
        if (tag != null) {
            startActivity(TagHubActivity.newIntent(this, tag, getReportingEventName().eventName));
        }
    }

    private void showBooks(List<BookItem> bookItems) {
        adapter.setBooks(bookItems);
        // Only the empty view toggles; the list itself stays visible.
        DimensionUtils.setVisible(emptyView, bookItems.isEmpty());
        // An empty list reports a count of 0 to the reporter.
        reporter.onContentLoaded(bookItems.size());
    }

    private void setupReporter() {
        String source = UiUtils.getSourceName(getIntent());
        reporter = new NoContentScreenViewReporter(
            getReportingEventName(),
            source,
                shouldSkipReportAfterOrientationChange
        );
        getLifecycle().addObserver(reporter);
    }

    private void setupEmptyState() {
        iconView.setImageDrawable(AppCompatResources.getDrawable(this, 2131231636));
        titleView.setText(getString(2132017264));
        // Example: when online with showBrowseOnEmpty true, the browse message and button appear;
        // when offline, the default message shows and the button is GONE.
        if (isBrowseActionEnabled()) {
            messageView.setText(getString(2132017261));
            actionButton.setText(getString(2132017260));
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(this::onBrowseClicked);
        } else {
            messageView.setText(getString(2132017263));
            actionButton.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        downloadsOnlyMode = intent.getBooleanExtra("com.prirara.activity.RhapsodyBaseActivity.DOWNLOADS_ONLY_MODE", false);
        isLibrary = intent.getBooleanExtra("com.prirara.activity.RhapsodyBaseActivity.IS_LIBRARY", false);
        showBrowseOnEmpty = intent.getBooleanExtra("EXTRA_SHOULD_SHOW_BROWSE_AUDIO_BOOKS_ON_EMPTY", false);
    }

    private void setupList() {
        adapter = new BookListAdapter();
        adapter.setClickListener(this);
        bookList.setLayoutManager(new LinearLayoutManager(this));
        bookList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(Object data) {
        openBook((BookItem) data);
    }

    // Offline or downloads-only views wait for a result so a book without bookmarks can be removed.
    public void openBook(@NonNull BookItem book) {
        Intent intent = AudioBookmarksActivity.createIntent(
                this,
                book.id,
                book.title,
                downloadsOnlyMode);

        // Example: when online and not in downloads-only mode, the book opens without a result, so
        // removal never happens on that path.
        if (downloadsOnlyMode || getDependencies().getOfflineStatus().isOffline()) {
            startActivityForResult(intent, REQUEST_CODE_OPEN_BOOK_DETAILS);
        } else {
            startActivity(intent);
        }
    }

}
