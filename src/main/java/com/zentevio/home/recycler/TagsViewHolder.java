/*
 * Shows up to eight tags as clickable chips, with suggested tags first and marked as selected.
 * Loading takes two steps: the suggested tag items are fetched into selectedTags, then the full
 * cached tag list is fetched whether or not the first step worked. showTags matches the
 * suggestions against the full list and pads the row with non-genre tags. Clicking a tag opens
 * that tag's hub, and the header opens the multi-category search.
 */
package com.zentevio.home.recycler;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.content.Tag;
import com.zentevio.content.TagItem;
import com.zentevio.napi.NapiClient;
import com.zentevio.net.NetworkCallback;
import com.zentevio.playlist.taghub.TagHubActivity;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.search.multisearch.MultiCategorySearchActivity;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.view.tag.TagLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class TagsViewHolder extends HomeViewHolder implements TagLayout.OnTagClickListener {

    @BindView(R.id.tags)
    TagLayout tagsLayout;

    /**
     * Keeps insertion order, so suggestions display in the order they arrived; equal TagItems are
     * stored once.
     */
    private Set<TagItem> selectedTags = new LinkedHashSet<>(3);

    TagsViewHolder(View root) {
        super(root);
        tagsLayout.setOnTagClickListener(this);
        loadTagSuggestions();
    }

    private void loadTagSuggestions() {
        NapiClient.tags().getTags(3, 0, new NetworkCallback<ContentPage<TagItem>>() {
            @Override
            public void onSuccess(ContentPage<TagItem> data) {
                handleTagItems(data);
            }

            @Override
            public void onError(Exception e) {
                // A failed suggestion request still loads the full list, just with no tags marked
                // as selected.
                loadTagList();
            }

            private void handleTagItems(ContentPage<TagItem> data) {
                selectedTags.addAll(data.getItems());
                loadTagList();
            }
        });
    }

    private void loadTagList() {
        DependenciesManager.get().getDataService().getCachedTaggingService().getTags(context, new NetworkCallback<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> data) {
                handleTags(data);
            }

            @Override
            public void onError(Exception e) {

            }

            private void handleTags(List<Tag> tags) {
                showTags(tags);
            }
        });
    }

    @Override
    public void onTagClicked(Tag tag) {
        context.startActivity(TagHubActivity.createIntent(context, tag, EventName.HOME_MAIN_SCREEN_GENRE_HIGHLIGHTS.eventName));
    }

    private void showTags(List<Tag> newTags) {
        // A null list leaves the current tags on screen.
        if (newTags == null) {
            return;
        }

        List<Tag> tagsToDisplay = new ArrayList<>();

        addSelectedTags(newTags, tagsToDisplay);
        addFillerTags(newTags, tagsToDisplay);

        tagsLayout.setTags(tagsToDisplay);
        tagsLayout.rebuildViews();
    }

    private void addSelectedTags(List<Tag> newTags, List<Tag> tagsToDisplay) {
        // For each suggestion, the first matching tag across all tags, genre ones included, is
        // marked selected and appended. Suggestions with no match are skipped.
        final List<Tag> allTags = Tag.TagContentUtils.getAllTags(newTags);

        for (TagItem shownTag : selectedTags) {
            for (Tag tag : allTags) {
                if (tag.getTagItem().equals(shownTag)) {
                    tag.setSelected(true);
                    tagsToDisplay.add(tag);
                    break;
                }
            }
        }
    }

    private void addFillerTags(List<Tag> newTags, List<Tag> tagsToDisplay) {
        final List<Tag> allNonGenreTags = new ArrayList<>();
        // Only non-genre tags fill the remaining slots, and any tag whose TagItem is already shown
        // is dropped.
        for (Tag tag : Tag.TagContentUtils.getNonGenreTags(newTags)) {
            if (!containsTagItem(tagsToDisplay, tag)) {
                allNonGenreTags.add(tag);
            }
        }
        // Fills up to 8 tags in total. Example: 3 selected tags and 11 candidate fillers add
        // min(11, 8 - 3) = 5, giving 8.
        tagsToDisplay.addAll(allNonGenreTags.subList(0, Math.min(allNonGenreTags.size(), 8 - tagsToDisplay.size())));
    }

    private static boolean containsTagItem(List<Tag> tags, Tag tag) {
        for (Tag shown : tags) {
            // Compares by TagItem equality, not by Tag identity.
            if (shown.getTagItem().equals(tag.getTagItem())) {
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.header_tags)
    void openExplore() {
        Intent intent = MultiCategorySearchActivity.createIntent(context, true);
        UiUtils.putSource(intent, EventName.HOME_MAIN_SCREEN.eventName);
        context.startActivity(intent);
    }

    static int getLayoutId() {
        return R.layout.header_home_theme_tags;
    }
}
