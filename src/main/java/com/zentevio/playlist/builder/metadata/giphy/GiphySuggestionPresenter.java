package com.zentevio.playlist.builder.metadata.giphy;

import android.text.TextUtils;

import com.zentevio.giphy.GiphyApi;
import com.zentevio.giphy.GiphyImage;
import com.zentevio.recycler.ContentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests a cover GIF for a playlist's name: the Giphy search's results for the name, one after the
 * other (each shuffle the next, from the first again after the last). Locked while the member's own
 * choice of cover stands, so that a new name suggests nothing over it.
 */
public class GiphySuggestionPresenter {
    private static final int SUGGESTION_COUNT = 25;

    private final GiphyApi giphyApi;
    private String query = "";
    private List<GiphyImage> suggestions;
    private int next;
    private boolean locked;
    private boolean released;

    public GiphySuggestionPresenter(GiphyApi giphyApi) {
        this.giphyApi = giphyApi;
    }

    /** A new query drops the earlier query's results. */
    public void setQuery(String query) {
        String newQuery = query == null ? "" : query.trim();
        if (!newQuery.equals(this.query)) {
            this.query = newQuery;
            suggestions = null;
            next = 0;
        }
    }

    public void loadNextSuggestion(final SuggestionCallback callback) {
        if (TextUtils.isEmpty(query)) {
            callback.onNoSuggestion();
            return;
        }
        if (suggestions != null) {
            deliverNext(callback);
            return;
        }
        final String searched = query;
        giphyApi.search(searched, 0, SUGGESTION_COUNT, new ContentAdapter.PageCallback<GiphyImage>() {
            @Override
            public void onSuccess(List<GiphyImage> page) {
                // An answer for an older query, or one that comes after the screen has gone, is dropped.
                if (released || !searched.equals(query)) {
                    return;
                }
                suggestions = new ArrayList<>(page);
                next = 0;
                deliverNext(callback);
            }

            @Override
            public void onError(Exception e) {
                if (!released) {
                    callback.onNoSuggestion();
                }
            }
        });
    }

    private void deliverNext(SuggestionCallback callback) {
        if (suggestions.isEmpty()) {
            callback.onNoSuggestion();
            return;
        }
        GiphyImage suggestion = suggestions.get(next % suggestions.size());
        next++;
        callback.onSuggestion(suggestion);
    }

    public void lockSuggestion() {
        locked = true;
    }

    public void unlockSuggestion() {
        locked = false;
    }

    public boolean isSuggestionLocked() {
        return locked;
    }

    /** Forgets the query, its results and the lock. */
    public void reset() {
        query = "";
        suggestions = null;
        next = 0;
        locked = false;
    }

    /** The screen has gone: answers still on their way are dropped. */
    public void release() {
        released = true;
    }

    public interface SuggestionCallback {
        void onSuggestion(GiphyImage giphyImage);

        void onNoSuggestion();
    }
}
