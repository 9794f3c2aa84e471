/*
 * Lays out a list of Tag objects in rows of tagsPerRow views, each inflated from a layout the
 * caller supplies. The number of rows can be capped by maxRows, in which case an expander row
 * switches between showing the capped rows and all rows. Callers set tagLayoutResId, then call
 * setTags, which copies the list and picks the expander state, then call setupViews, which
 * rebuilds every child. A click on a tag passes the Tag stored on that view to the tag listener. A
 * click on the expander flips its state, rebuilds the rows and notifies the expand-collapse
 * listener.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import com.prirara.torraria.R;
import com.zentevio.content.Tag;

public class TagLayout extends LinearLayout implements View.OnClickListener {

    OnExpandCollapseListener expandCollapseListener;
    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    LayoutInflater inflater;
    /**
     * Bound by ButterKnife in the constructor, and used as the expander colour when the styled
     * attribute gives none.
     */
    @BindColor(2131558664) ColorStateList defaultFooterColor;
    List<Tag> tags = new ArrayList<Tag>();

    int tagsPerRow = 3;
    int tagLayoutResId;
    /**
     * -1 means there is no row limit.
     */
    int maxRows = -1;

    ColorStateList expanderColor;
    /**
     * Stays null until setTags sets it.
     */
    ExpanderState expanderState;

    private OnTagClickListener tagClickListener;

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Binding must come before the attributes are read, because defaultFooterColor is used
        // there as the fallback colour.
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        // Without an AttributeSet, the field defaults above stay as they are.
        if (attrs == null) return;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TagLayout, 0, 0);
        try {
            tagsPerRow = a.getInt(0, 3);
            maxRows = a.getInt(1, -1);
            expanderColor = a.getColorStateList(2);
            if (expanderColor == null) {
                expanderColor = defaultFooterColor;
            }
        } finally {
            a.recycle();
        }
    }

    public void setOnExpandCollapseListener(OnExpandCollapseListener listener) {
        expandCollapseListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setTags(List<Tag> tags) {
        this.tags.clear();
        // The elements are copied into this view's own list, so later changes to the caller's list
        // do not affect it.
        this.tags.addAll(tags);
        int rows = rowCount(tags.size(), tagsPerRow);
        // For example, 7 tags at 3 per row need 3 rows; with maxRows at 2 that is over the cap, so
        // the layout starts in the limited state with an expander.
        if (maxRows != -1 && rows > maxRows) {
            expanderState = ExpanderState.LIMITED_ROWS;
        } else {
            expanderState = ExpanderState.NO_EXPANDER;
        }
    }

    protected int rowCount(int taglines, int tagsPerRow) {
        // Rounds up so a partly filled last row still counts: 7 / 3 = 2.33, which gives 3.
        return (int) Math.ceil(((double) taglines) / tagsPerRow);
    }

    public void setTagLayoutResId(int resId) {
        this.tagLayoutResId = resId;
    }

    public void setupViews() {
        removeAllViews();
        final int tagsSize = tags.size();
        int rows = rowCount(tagsSize, tagsPerRow);
        if (expanderState == ExpanderState.LIMITED_ROWS) {
            // Only the limited state caps the rows; in UNLIMITED_ROWS every row is built.
            rows = Math.min(rows, maxRows);
        }
        for (int row = 0; row < rows; row++) {
            LinearLayout rowLayout = createRow(rowParams);
            // Walks the flat index range of this row: with 3 per row, row 1 covers indices 3 to 5,
            // and it stops early at the end of the list.
            for (int column = row * tagsPerRow; column < row * tagsPerRow + tagsPerRow && column < tagsSize; column++) {
                Tag tag = tags.get(column);
                addTagView(rowLayout, tag);
            }
        }
        // Both LIMITED_ROWS and UNLIMITED_ROWS add an expander, and its text is the string for the
        // current state.
        if (expanderState != ExpanderState.NO_EXPANDER) {
            addExpanderView();
        }
    }

    /**
     * Replaces all children with a single row that holds an inflated footer view, and clears this
     * layout's own padding.
     */
    public void showExpander() {
        removeAllViews();
        LinearLayout linearLayout = createRow(rowParams);
        View showFooterView = inflater.inflate(2130903197, linearLayout, false);
        setPadding(0, 0, 0, 0);
        linearLayout.addView(showFooterView);
    }

    protected LinearLayout createRow(LinearLayout.LayoutParams rowParams) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(rowParams);
        // Each row is attached to this layout as soon as it is created, so rows appear in the
        // order they are made.
        addView(linearLayout);
        return linearLayout;
    }

    private void addTagView(LinearLayout rowLayout, Tag tag) {
        TextView tagView = (TextView) inflater.inflate(tagLayoutResId, rowLayout, false);
        tagView.setText(tag.getName());
        // Stores the Tag on its view so onClick can hand it back to the tag listener.
        tagView.setTag(tag);
        tagView.setOnClickListener(this);
        rowLayout.addView(tagView);
    }

    private void addExpanderView() {
        LinearLayout rowLayout = createRow(rowParams);
        RhapsodyTextView showTagsTextView = (RhapsodyTextView) inflater.inflate(2130903201, rowLayout, false);
        showTagsTextView.setTextColor(expanderColor);
        showTagsTextView.setOnClickListener(this);
        showTagsTextView.setText(expanderState.textResId);
        rowLayout.addView(showTagsTextView);
    }

    @Override
    public void onClick(View view) {
        // the expander view toggles between limited and unlimited rows
        if (view.getId() == 2131689899 && expanderState != ExpanderState.NO_EXPANDER) {
            expanderState = ExpanderState.toggle(expanderState);
            setupViews();
            if (expandCollapseListener != null) expandCollapseListener.onExpandCollapse();
        } else if (tagClickListener != null) {
            tagClickListener.onTagClick((Tag) view.getTag());
        }
    }

    public interface OnExpandCollapseListener {
        void onExpandCollapse();
    }

    public interface OnTagClickListener {
        void onTagClick(Tag tag);
    }

    enum ExpanderState {
        LIMITED_ROWS(2131232598), UNLIMITED_ROWS(2131232601), NO_EXPANDER(0);

        public final int textResId;

        ExpanderState(int textResId) {
            this.textResId = textResId;
        }

        /**
         * NO_EXPANDER maps to itself, so toggling never turns an expander on.
         */
        static ExpanderState toggle(ExpanderState expanderState) {
            if (expanderState == LIMITED_ROWS) {
                return UNLIMITED_ROWS;
            } else if (expanderState == UNLIMITED_ROWS) {
                return LIMITED_ROWS;
            } else {
                return NO_EXPANDER;
            }
        }
    }
}
