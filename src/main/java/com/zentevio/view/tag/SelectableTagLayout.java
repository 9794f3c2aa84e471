/*
 * Extends the tag flex layout so that rendered tags can be selected and deselected. Selection is
 * kept in an insertion-ordered set; setSelectedTags and selectTag only accept tags that are in the
 * inherited tags list. A click goes through the overridden click listener to toggleTag, which
 * updates the set, tells the SelectTagListener and reports a TagSelectionEvent for the current
 * screen. lockSelection and unlockSelection flip readOnly and rebuild every view, so the dimmed
 * styling is reapplied. setSelectedTags and applyLightStyle change only state, and the views show
 * them after the next rebuild.
 */
package com.zentevio.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prirara.torraria.R;
import com.zentevio.content.Tag;
import com.zentevio.playlist.tag.TagSelectionEvent;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A {@link TagLayout} whose tags can be selected and deselected.
 */
public class SelectableTagLayout extends TagLayout {

    /**
     * Each selection change carries this name as the action string of the reported
     * TagSelectionEvent.
     */
    public enum TagAction {
        ADDED_TAG("addedTagFromTagCloud"),
        REMOVED_TAG("removedTagFromTagCloud");

        public final String analyticsName;

        TagAction(String analyticsName) {
            this.analyticsName = analyticsName;
        }
    }

    private Set<Tag> selectedTags = new LinkedHashSet<>();
    private SelectTagListener selectListener = SelectTagListener.NO_OP;
    /**
     * Starts true, so no tag is dimmed until unlockSelection is called.
     */
    private boolean readOnly = true;
    private Screen screen = Screen.UNKNOWN;
    /**
     * Text color and background used for dimmed tags; applyLightStyle swaps both together with
     * layoutRes.
     */
    int borderColorRes = R.color.tag_border_color;
    int backgroundRes = R.drawable.bg_tag_normal;

    public SelectableTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Replaces the inherited layout and margins; the margin setters resolve the dimension
        // resources to pixels right away.
        layoutRes = R.layout.tag_selectable;
        setTagMarginTopBottom(R.dimen.padding_xsmall);
        setTagMarginSides(R.dimen.padding_xsmall);
    }

    public void applyLightStyle() {
        this.layoutRes = R.layout.tag_selectable_light;
        this.borderColorRes = R.color.tag_border_color_light;
        this.backgroundRes = R.drawable.bg_tag_light_normal;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    public void setSelectTagListener(SelectTagListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Tags not in the current tags list are dropped, so setTags must run first, and duplicates
     * collapse in the set. No view is updated here.
     */
    public void setSelectedTags(List<Tag> newWithSelectedTags) {
        selectedTags.clear();
        for (Tag tag : newWithSelectedTags) {
            if (tags.contains(tag)) {
                selectedTags.add(tag);
            }
        }
    }

    @Override
    protected TextView createTagView(Tag tag) {
        TextView view = super.createTagView(tag);
        boolean selected = isSelected(tag);
        // Dimmed tags get the border color as text and the normal background; the selected state
        // is then applied to every tag.
        if (isDimmed(tag)) {
            view.setTextColor(ContextCompat.getColor(getContext(), borderColorRes));
            view.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), backgroundRes));
        }
        view.setSelected(selected);
        return view;
    }

    @Override
    protected View.OnClickListener getTagViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tag tag = tagOf(view);
                // A click on a dimmed tag never changes selection; only the listener is told.
                if (isDimmed(tag)) {
                    selectListener.onDisabledTagClicked(tag);
                } else {
                    toggleTag(tag);
                    // Reads the state back from the set after toggling, so the view matches it.
                    view.setSelected(isSelected(tag));
                }
            }
        };
    }

    // When readOnly is off, the non-selected tags are shown as gray ( simulate disabled )
    private boolean isDimmed(Tag tag) {
        return !readOnly && !isSelected(tag);
    }

    /**
     * Selects the given tag if is inside the list of rendered tag.
     *
     * @param tag tag to be selected.
     */
    public void selectTag(Tag tag) {
        if (!tags.contains(tag)) {
            return;
        }
        // Set.add returns false for a tag that is already selected, so the view is left as it is.
        if (!selectedTags.add(tag)) {
            return;
        }
        // The view can be null, for example before rebuildViews or after single-row measuring
        // removed it.
        View view = findTagView(tag);
        if (view != null) {
            view.setSelected(true);
            view.setEnabled(true);
        }
    }

    /**
     * Removes the given tag from selected tags list ( will not remove from the rendered list).
     *
     * @param tag tag to be removed as selected.
     */
    public void deselectTag(Tag tag) {
        if (!tags.contains(tag)) {
            return;
        }
        if (!selectedTags.remove(tag)) {
            return;
        }
        View view = findTagView(tag);
        if (view != null) {
            view.setSelected(false);
        }
    }

    /**
     * Toggles tag selection. If tag is not selected will be selected and the same if the tag is already selected
     * will be unselected.
     *
     * @param tag tag to toggle.
     */
    public void toggleTag(Tag tag) {
        // Unlike selectTag and deselectTag, this does not check the tags list or touch a view. It
        // is the only path that notifies selectListener and reports an event.
        if (isSelected(tag)) {
            selectedTags.remove(tag);
            selectListener.deselectTag(tag);
            notifyTagChanged(tag, TagAction.REMOVED_TAG);
        } else {
            selectedTags.add(tag);
            selectListener.selectTag(tag);
            notifyTagChanged(tag, TagAction.ADDED_TAG);
        }
    }

    public void lockSelection() {
        readOnly = true;
        rebuildViews();
    }

    public void unlockSelection() {
        readOnly = false;
        rebuildViews();
    }

    private boolean isSelected(Tag tag) {
        return selectedTags.contains(tag);
    }

    private Tag tagOf(View view) {
        return (Tag) view.getTag();
    }

    private void notifyTagChanged(Tag tag, TagAction addedtag) {
        // The event carries the screen passed to setScreen, which is UNKNOWN by default.
        DependenciesManager.get().getEventReporter().report(new TagSelectionEvent(screen, addedtag.analyticsName, tag));
    }
}
