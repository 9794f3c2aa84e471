/*
 * Keeps the audiobook bookmarks as one JSON array string in a SharedPreferences file. Each
 * synchronized method reads and rewrites the whole array. Adds append to the end, so the array
 * stays in the order the bookmarks were made, and readers walk it backwards to get newest first.
 * The book list has no storage of its own: it is derived from the bookmarks, one entry per bookId.
 * The audiobooks tag is fetched only after the genres have loaded, and the first tag whose genre
 * passes isMainGenre is returned.
 */
package com.zentevio.audiobooks;

import android.content.SharedPreferences;

import com.zentevio.content.Tag;
import com.zentevio.napi.GenreService;
import com.zentevio.napi.NapiClient;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.dependencies.DependenciesManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;

import analytics.AnalyticsEvent;
import books.BookItem;
import books.BookmarkItem;
import io.reactivex.rxjava3.core.Single;

/**
 * The member's audiobook bookmarks, kept on the device (the player's bookmark button adds them),
 * and the audiobooks tag of the catalog. A book is an album of the audiobooks genre; the member's
 * audiobooks are the books that hold bookmarks, the one bookmarked last first.
 */
public class AudiobooksRepository {

    /**
     * The file name and key under which the whole bookmark array is stored as a single string;
     * changing either makes read() find nothing and return an empty array.
     */
    private static final String PREFERENCES = "audiobook_bookmarks";
    private static final String KEY_BOOKMARKS = "bookmarks";

    private SharedPreferences preferences() {
        return DependenciesManager.get().getSharedPreferences(PREFERENCES);
    }

    public void reportScreen(Screen screen) {
        DependenciesManager.get().getEventReporter().report(new AnalyticsEvent(screen, "screenView"));
    }

    /** The catalog's tag of the audiobooks genre; fails with NoSuchElementException when there is none. */
    public Single<Tag> getAudiobooksTag() {
        GenreService genres = DependenciesManager.get().getGenreService();
        NapiClient napi = NapiClient.getInstance();
        // firstOrError on the genres stream is used only for ordering: its value is ignored, but
        // the tags are requested after the genres have loaded. If either stream completes without
        // a value, the Single fails with NoSuchElementException.
        return genres.getGenres().firstOrError()
                .flatMap(loaded -> napi.observe("/tags", napi::tagList).firstOrError())
                .map(tags -> {
                    // The first matching tag in list order wins. An empty list or a list with no
                    // match reaches the throw, which map turns into an error of the Single.
                    for (Tag tag : tags) {
                        if (genres.isMainGenre(tag.getGenreId())) {
                            return tag;
                        }
                    }
                    throw new NoSuchElementException("No audiobooks tag");
                });
    }

    /** Adds a bookmark at seekTime (ms) in the chapter trackId of the book bookId. */
    public synchronized void addBookmark(String bookId, String bookTitle, String author, String trackId,
                                         String trackName, long seekTime) {
        // The read, append and write happen in one synchronized call, so concurrent adds and
        // deletes cannot overwrite each other's change. apply() updates the in-memory preferences
        // at once, so the next read() already sees the new entry.
        JSONArray bookmarks = read();
        try {
            bookmarks.put(new JSONObject()
                    .put("id", UUID.randomUUID().toString())
                    .put("bookId", bookId)
                    .put("bookTitle", bookTitle)
                    .put("author", author)
                    .put("trackId", trackId)
                    .put("trackName", trackName)
                    .put("seekTime", seekTime)
                    .put("created", System.currentTimeMillis()));
        } catch (JSONException e) {
            // Rethrows the checked JSONException unchecked so that callers need no try block.
            throw new IllegalStateException(e);
        }
        preferences().edit().putString(KEY_BOOKMARKS, bookmarks.toString()).apply();
    }

    public synchronized void deleteBookmark(String bookmarkId) {
        // Rebuilds the array, keeping every entry whose id differs. An unknown id leaves the
        // contents unchanged, though the array is still written back; if several entries share the
        // id, all of them go.
        JSONArray bookmarks = read();
        JSONArray kept = new JSONArray();
        for (int i = 0; i < bookmarks.length(); i++) {
            JSONObject bookmark = bookmarks.optJSONObject(i);
            if (!bookmark.optString("id").equals(bookmarkId)) {
                kept.put(bookmark);
            }
        }
        preferences().edit().putString(KEY_BOOKMARKS, kept.toString()).apply();
    }

    /** The book's bookmarks, newest first. */
    public synchronized List<BookmarkItem> getBookmarks(String bookId) {
        List<BookmarkItem> items = new ArrayList<>();
        JSONArray bookmarks = read();
        // Walks backwards because addBookmark appends. For example, [A(b1), B(b2), C(b1)] asked
        // for b1 gives [C, A].
        for (int i = bookmarks.length() - 1; i >= 0; i--) {
            JSONObject bookmark = bookmarks.optJSONObject(i);
            if (bookmark.optString("bookId").equals(bookId)) {
                // The single author is wrapped as a one-element list. A missing seekTime or
                // created value becomes 0 through optLong; created is epoch milliseconds turned
                // into a Date.
                items.add(new BookmarkItem(bookmark.optString("id"), bookId, bookmark.optString("trackId"),
                        bookmark.optString("trackName"), Collections.singletonList(bookmark.optString("author")),
                        bookmark.optLong("seekTime"), new Date(bookmark.optLong("created"))));
            }
        }
        return items;
    }

    /** The books that hold bookmarks, the one bookmarked last first. */
    public synchronized List<BookItem> getBooks() {
        // LinkedHashMap keeps first-insertion order. Walking newest first, each book is inserted
        // at its newest bookmark, and its older bookmarks are skipped by containsKey. For example,
        // [A(b1), B(b2), C(b1)] gives [b1, b2], with b1's title and author taken from C.
        Map<String, BookItem> books = new LinkedHashMap<>();
        JSONArray bookmarks = read();
        for (int i = bookmarks.length() - 1; i >= 0; i--) {
            JSONObject bookmark = bookmarks.optJSONObject(i);
            String bookId = bookmark.optString("bookId");
            if (!books.containsKey(bookId)) {
                books.put(bookId, new BookItem(bookId, bookmark.optString("bookTitle"), bookmark.optString("author")));
            }
        }
        return new ArrayList<>(books.values());
    }

    /**
     * A missing key gives "[]" and so an empty array. A stored string that does not parse also
     * gives an empty array, and the next add or delete overwrites it.
     */
    private JSONArray read() {
        try {
            return new JSONArray(preferences().getString(KEY_BOOKMARKS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
