/*
 * Builds a titled section that pairs a heading with a selectable tag layout: it inflates its own
 * layout, binds both child views, then reads the XML attributes to set the initial title. Several
 * public methods forward straight to the tag layout. Callers supply the full tag list and the
 * current selection together, after which the tag views are rebuilt. Theme, enable and disable
 * calls act on both the title and the tag layout.
 */
package com.zentevio.playlist.tag;

import com.zentevio.reporting.event.screen.Screen;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.AppStyleables;
import com.zentevio.content.Tag;
import com.zentevio.view.tag.SelectTagListener;
import com.zentevio.view.tag.SelectableTagLayout;

import java.util.List;

public class SelectableTagsSectionView extends LinearLayout {
    @BindView(com.prirara.torraria.R.id.tag_layout)
    SelectableTagLayout tagLayout;
    @BindView(butterknife.R.id.title)
    TextView titleTextView;

    public SelectableTagsSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableTagsSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation has to come before ButterKnife.bind, because binding finds the title and tag
        // layout among the children just attached to this view; readAttributes then relies on
        // titleTextView being non-null.
        LayoutInflater.from(context).inflate(com.prirara.torraria.R.layout.view_selectable_tags_section, this);
        ButterKnife.bind(this);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The TypedArray comes from the context and is recycled right after the title is read, so
        // it must not be used once readAttributes returns.
        TypedArray array =
                context.obtainStyledAttributes(attrs, AppStyleables.AlarmSettingStyleable.SelectableTagsSectionView);

        setupTitle(array);

        array.recycle();
    }

    private void setupTitle(TypedArray array) {
        // The section title is the first attribute of the styleable
        String sectionTitle = array.getString(0);
        // If the attribute is absent from the XML, getString returns null and the title is left
        // empty.
        titleTextView.setText(sectionTitle);
    }

    public void applyLightTheme() {
        titleTextView.setTextColor(ContextCompat.getColor(getContext(), com.prirara.torraria.R.color.tags_section_title_light));
        tagLayout.applyLightStyle();
    }

    /**
     * Takes a string resource id rather than text; TextView.setText(int) resolves it against the
     * view's resources.
     */
    public void setTitle(int sectionTitle) {
        titleTextView.setText(sectionTitle);
    }

    /**
     * The list is replaced before the selection is applied, and rebuildViews runs last so the
     * rebuilt tag views reflect both the new list and the selection.
     */
    public void setTagsAndSelection(List<Tag> tagList, List<Tag> selectedTags) {
        tagLayout.setTags(tagList);
        tagLayout.setSelectedTags(selectedTags);
        tagLayout.rebuildViews();
    }

    public void setSelectTagListener(SelectTagListener l) {
        tagLayout.setSelectTagListener(l);
    }

    /**
     * The screen is handed to the tag layout, which keeps it for its own use.
     */
    public void setScreen(Screen screen) {
        tagLayout.setScreen(screen);
    }

    public void selectTag(Tag tag) {
        tagLayout.selectTag(tag);
    }

    public void deselectTag(Tag tag) {
        tagLayout.deselectTag(tag);
    }

    public void enable() {
        titleTextView.setEnabled(true);
        tagLayout.lockSelection();
    }

    public void disable() {
        titleTextView.setEnabled(false);
        tagLayout.unlockSelection();
    }
}
