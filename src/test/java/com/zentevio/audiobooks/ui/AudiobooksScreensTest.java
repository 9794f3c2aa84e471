/*
 * Exercises the audiobook screens through the shared audiobooks repository and the stub server.
 * Tests seed bookmarks directly in the repository with a book id, title, author, chapter track id,
 * chapter title and a position in milliseconds. Each test then opens my audiobooks or the
 * bookmarks screen through its own intent factory and checks what renders, what a tap starts or
 * plays, and what result a screen hands back. One test writes a chapter file at its download path
 * so the downloads-only listing has something to find, and another loads the genre list first so
 * the genre pager can show the audiobooks charts.
 */
package com.zentevio.audiobooks.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.audiobooks.AudiobooksRepository;
import com.zentevio.audiobooks.ui.bookmarks.AudioBookmarksActivity;
import com.zentevio.audiobooks.ui.myaudiobooks.MyAudioBooksActivity;
import com.zentevio.player.PlayerController;
import com.zentevio.util.dependencies.DependenciesManager;

import downloads.DownloadPaths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Audiobooks (opened by their own intents: no built screen opens my audiobooks): my audiobooks lists the books that
 * the member bookmarked, a book opens its bookmarks, and a bookmark plays the book (the server replacement's album)
 * from its chapter; a deleted bookmark leaves the list, and once the last is gone the book goes back to my audiobooks,
 * which drops it (downloads only: the books bookmarked in a downloaded chapter). The audiobooks genre's charts.
 */
@RunWith(RobolectricTestRunner.class)
public class AudiobooksScreensTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Application context passed to the screens' intent factories below.
     */
    private final Context app = ApplicationProvider.getApplicationContext();

    /**
     * Root view of the activity's window, searched by the text lookups in every test.
     */
    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void myAudiobooksListsTheBookmarkedBooksAndABookmarkPlaysTheBookFromItsChapter() throws Exception {
        server.signInAsAda();
        // The last argument is the bookmark's position in milliseconds, here one second into
        // chapter track tra.313.
        DependenciesManager.get().getAudiobooksRepository()
                .addBookmark("alb.206", "The Lighthouse Keeper", "Wren Halloway", "tra.313", "Chapter 2: The Storm", 1000);

        MyAudioBooksActivity books = Robolectric.buildActivity(MyAudioBooksActivity.class,
                MyAudioBooksActivity.createIntent(app)).setup().get();
        assertNotNull(ScreenText.await(books, "The Lighthouse Keeper"));
        assertNotNull(ScreenText.withText(screen(books), "Wren Halloway"));

        ScreenText.tapRow(ScreenText.withText(screen(books), "The Lighthouse Keeper"));
        // The tap opens the book's bookmarks screen, and that intent is used to build the screen
        // next.
        Intent opened = ScreenText.awaitStarted(books);
        assertEquals(AudioBookmarksActivity.class.getName(), opened.getComponent().getClassName());

        AudioBookmarksActivity bookmarks = Robolectric.buildActivity(AudioBookmarksActivity.class, opened).setup().get();
        assertNotNull(ScreenText.await(bookmarks, "Chapter 2: The Storm"));
        ScreenText.tapRow(ScreenText.withText(screen(bookmarks), "Chapter 2: The Storm"));
        PlayerController player = DependenciesManager.get().getPlayer();
        // Waits until the player is on the bookmarked chapter itself, not just any track, and then
        // checks that the play context is the book's album, alb.206.
        ScreenText.waitFor(() -> player.getCurrentTrack() != null && "tra.313".equals(player.getCurrentTrack().trackId));
        assertEquals("alb.206", player.getPlayContext().getContentId());
    }

    @Test
    public void downloadsOnlyListsTheBooksBookmarkedInADownloadedChapterAndABookHandedBackLeaves() throws Exception {
        AudiobooksRepository repository = DependenciesManager.get().getAudiobooksRepository();
        // Both books are bookmarked at position zero, but only tra.312 gets a file at its download
        // path, so only the first book has a downloaded chapter.
        repository.addBookmark("alb.206", "The Lighthouse Keeper", "Wren Halloway", "tra.312", "Chapter 1: The Lamp", 0);
        repository.addBookmark("alb.202", "Night Room Sessions", "Mara Velde Trio", "tra.304", "Quiet Hour", 0);
        File chapter = new File(DownloadPaths.getTrackFilePath("tra.312"));
        chapter.getParentFile().mkdirs();
        // A single byte is enough here, since the listing only has to find a file at that path.
        Files.write(chapter.toPath(), new byte[]{1});

        // Built with the flag variant of the intent, under which the book with no chapter on disk
        // must be left out of the list.
        MyAudioBooksActivity books = Robolectric.buildActivity(MyAudioBooksActivity.class,
                MyAudioBooksActivity.createIntentWithFlags(app, true, true, false)).setup().get();
        assertNotNull(ScreenText.await(books, "The Lighthouse Keeper"));
        assertNull(ScreenText.withText(screen(books), "Night Room Sessions"));

        // opened from downloads, the book's bookmarks hand the book back once its last bookmark is gone
        ScreenText.tapRow(ScreenText.withText(screen(books), "The Lighthouse Keeper"));
        // The bookmarks screen is opened for a result, so the test delivers that result itself:
        // RESULT_OK with the book id, the same result the last test sees the bookmarks screen
        // return once its final bookmark is deleted.
        Intent opened = shadowOf(books).getNextStartedActivityForResult().intent;
        shadowOf(books).receiveResult(opened, Activity.RESULT_OK,
                new Intent().putExtra(AudioBookmarksActivity.EXTRA_RESULT_BOOK_ID, "alb.206"));
        // The book leaves the list after the result arrives, so the test polls; the string
        // resource checked next must then be shown in its place.
        ScreenText.waitFor(() -> ScreenText.withText(screen(books), "The Lighthouse Keeper") == null);
        assertNotNull(ScreenText.withText(screen(books), books.getString(2132017264)));
    }

    @Test
    public void theAudiobooksGenresChartsListItsBooksAndAuthorsWithNoTracksTab() throws Exception {
        // the genre list loaded (as home's genre pages load it) names the audiobooks genre, g.5
        DependenciesManager.get().getGenreService().getGenres().blockingFirst();
        com.zentevio.activity.PopularGenreMusicPagerActivity genre = Robolectric.buildActivity(
                com.zentevio.activity.PopularGenreMusicPagerActivity.class,
                com.zentevio.activity.PopularGenreMusicPagerActivity.createIntent(app, "g.5", "Audiobooks")).setup().get();
        // Two string resources must be shown and a third, checked last, must not; the book title
        // confirms that the charts loaded.
        assertNotNull(ScreenText.await(genre, genre.getString(2132017279)));
        assertNotNull(ScreenText.withText(screen(genre), genre.getString(2132017271)));
        assertNotNull(ScreenText.await(genre, "The Lighthouse Keeper"));
        assertNull(ScreenText.withText(screen(genre), genre.getString(2132018545)));
    }

    @Test
    public void aBookmarkPastTheFirstHourShowsItsHour() throws Exception {
        // 5,400,000 ms is 90 minutes, an hour or more, so it must render as H:mm:ss, 1:30:00.
        DependenciesManager.get().getAudiobooksRepository()
                .addBookmark("alb.206", "The Lighthouse Keeper", "Wren Halloway", "tra.313", "Chapter 2: The Storm", 5400000);

        AudioBookmarksActivity activity = Robolectric.buildActivity(AudioBookmarksActivity.class,
                AudioBookmarksActivity.createIntent(app, "alb.206", "The Lighthouse Keeper", false)).setup().get();
        assertNotNull(ScreenText.await(activity, "Chapter 2: The Storm"));
        // The date part is today's date, formatted as the screen formats it in the default locale.
        String today = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(new Date());
        assertNotNull(ScreenText.withText(screen(activity), "1:30:00 · " + today));
    }

    @Test
    public void aDeletedBookmarkLeavesTheListAndWithTheLastGoneTheBookGoesBack() throws Exception {
        AudiobooksRepository repository = DependenciesManager.get().getAudiobooksRepository();
        repository.addBookmark("alb.206", "The Lighthouse Keeper", "Wren Halloway", "tra.312", "Chapter 1: The Lamp", 30000);
        // The same book gets two bookmarks: 30,000 ms (0:30) in chapter 1 and 7,200,000 ms
        // (2:00:00) in chapter 2.
        repository.addBookmark("alb.206", "The Lighthouse Keeper", "Wren Halloway", "tra.313", "Chapter 2: The Storm", 7200000);

        AudioBookmarksActivity activity = Robolectric.buildActivity(AudioBookmarksActivity.class,
                AudioBookmarksActivity.createIntent(app, "alb.206", "The Lighthouse Keeper", false)).setup().get();
        assertNotNull(ScreenText.await(activity, "Chapter 1: The Lamp"));
        assertNotNull(ScreenText.withText(screen(activity), "The Lighthouse Keeper"));
        // An hour and more read as H:mm:ss, less as m:ss; then the day the bookmark was made.
        String today = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(new Date());
        assertNotNull(ScreenText.withText(screen(activity), "2:00:00 · " + today));
        assertNotNull(ScreenText.withText(screen(activity), "0:30 · " + today));

        // Deleting the first bookmark returned here makes chapter 2 disappear, so the repository
        // lists the chapter 2 bookmark ahead of the chapter 1 one.
        activity.onDeleteBookmark(repository.getBookmarks("alb.206").get(0));
        ScreenText.waitFor(() -> ScreenText.withText(screen(activity), "Chapter 2: The Storm") == null);
        assertNotNull(ScreenText.withText(screen(activity), "Chapter 1: The Lamp"));

        // Deleting the remaining bookmark empties the book, so the screen finishes with RESULT_OK
        // and the book id, and the repository ends with no books.
        activity.onDeleteBookmark(repository.getBookmarks("alb.206").get(0));
        ScreenText.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("alb.206", shadowOf(activity).getResultIntent().getStringExtra(AudioBookmarksActivity.EXTRA_RESULT_BOOK_ID));
        assertTrue(repository.getBooks().isEmpty());
    }
}
