package com.zentevio.playlist.tag;

import android.content.Context;

import com.zentevio.content.Tag;
import com.zentevio.net.NetworkCallback;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the tags a playlist can be given: every tag (for the search), the genres' own tags (the
 * suggested genres), and the activity and mood tags. The service's tags name no activity or mood
 * category, so those two lists come back empty and their sections stay hidden.
 */
public class TagLoader {

    private final Context context;

    public TagLoader(Context context) {
        this.context = context;
    }

    /** A failed load is handed on as no tags at all. */
    public void load(final Listener listener) {
        DependenciesManager.get().getServices().getTaggingService().getTags(context, new NetworkCallback<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> tags) {
                List<Tag> genres = new ArrayList<>();
                for (Tag tag : tags) {
                    if (tag.isGenre()) {
                        genres.add(tag);
                    }
                }
                listener.onTagsLoaded(tags, genres, Collections.<Tag>emptyList(), Collections.<Tag>emptyList());
            }

            @Override
            public void onError(Exception e) {
                listener.onTagsLoaded(Collections.<Tag>emptyList(), Collections.<Tag>emptyList(),
                        Collections.<Tag>emptyList(), Collections.<Tag>emptyList());
            }
        });
    }

    public interface Listener {
        void onTagsLoaded(List<Tag> searchTags, List<Tag> genres, List<Tag> activityTags, List<Tag> moodTags);
    }
}
