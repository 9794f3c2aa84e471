/*
 * Renders the tags list as TextViews in a wrapping FlexboxLayout. Each view stores its Tag as its
 * view tag, so clicks and findTagView can map a view back to its tag. setTags only replaces the
 * list; views appear when setupViews or rebuildViews inflates one per tag with layoutRes and
 * margins chosen by the justify mode. Subclasses change the look and click handling by overriding
 * createTagView and getTagViewClickListener. In single-row mode, measuring removes every child
 * from the first one that overflows, and those views stay gone until the next rebuild.
 */
package com.zentevio.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.prirara.torraria.R;
import com.zentevio.content.Tag;

import java.util.ArrayList;
import java.util.List;

/*
 * Displays a list of tags in a wrapping flex layout.
 */
public class TagLayout extends FlexboxLayout {

    @BindDimen(R.dimen.padding_xxsmall)
    int tagMarginSides;
    @BindDimen(R.dimen.padding_xsmall)
    int tagMarginTopBottom;
    private OnTagClickListener tagClickListener;
    /**
     * Package-private so SelectableTagLayout can check membership; it holds the data, not the
     * views.
     */
    List<Tag> tags = new ArrayList<>();
    private boolean singleRowOnly;
    LayoutInflater inflater;
    int layoutRes = R.layout.tag_dark;
    /**
     * Shared by all default tag views; clicks are dropped while no OnTagClickListener is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (tagClickListener != null) {
                tagClickListener.onTagClicked((Tag) view.getTag());
            }
        }
    };

    public interface OnTagClickListener {
        void onTagClicked(Tag tag);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Binds the margin fields, which subclass constructors can then overwrite through the
        // margin setters.
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(context);
        // wrap
        setFlexWrap(1);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    /**
     * Copies the elements into the existing list, so later changes to the caller's list do not
     * reach it. Views are unchanged until a rebuild.
     */
    public void setTags(List<Tag> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
    }

    public void setupViews(int layoutRes) {
        this.layoutRes = layoutRes;
        rebuildViews();
    }

    protected void setTagMarginTopBottom(int marginTopBottomRes) {
        this.tagMarginTopBottom = getContext().getResources().getDimensionPixelSize(marginTopBottomRes);
    }

    protected void setTagMarginSides(int marginSidesRes) {
        this.tagMarginSides = getContext().getResources().getDimensionPixelSize(marginSidesRes);
    }

    public void rebuildViews() {
        // Removing all children first keeps repeated calls from duplicating views.
        removeAllViews();
        for (Tag tag : tags) {
            TextView view = createTagView(tag);
            addView(view);
        }
    }

    protected TextView createTagView(Tag tag) {
        TextView view = (TextView) inflater.inflate(layoutRes, this, false);
        view.setText(tag.getName());
        view.setTag(tag);
        view.setOnClickListener(getTagViewClickListener());
        LayoutParams lp = createTagLayoutParams();
        // Zero grow and shrink keep each tag at its wrapped size, so it is neither stretched nor
        // squeezed.
        lp.setFlexGrow(0);
        lp.setFlexShrink(0);
        view.setLayoutParams(lp);
        return view;
    }

    protected View.OnClickListener getTagViewClickListener() {
        return clickListener;
    }

    protected LayoutParams createTagLayoutParams() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        final int justifyContent = getJustifyContent();
        // With flex-start, all spacing goes on the right. For example, tagMarginSides 4 gives a
        // right margin of 8 and no left margin.
        if (justifyContent == 0) { // flex-start
            final int elementSpacing = tagMarginSides * 2;
            lp.setMargins(0, tagMarginTopBottom, elementSpacing, tagMarginTopBottom);
        } else if (justifyContent == 1) { // flex-end
            final int elementSpacing = tagMarginSides * 2;
            lp.setMargins(elementSpacing, tagMarginTopBottom, 0, tagMarginTopBottom);
        } else {
            // Other justify modes split the spacing evenly between both sides.
            lp.setMargins(tagMarginSides, tagMarginTopBottom, tagMarginSides, tagMarginTopBottom);
        }
        return lp;
    }

    protected View findTagView(Tag tag) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Matching uses Tag.equals, so an equal but distinct Tag instance still finds the
            // view.
            if (view.getTag() instanceof Tag && ((Tag) view.getTag()).equals(tag)) {
                return view;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!singleRowOnly) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int i = findFirstOverflowIndex(widthMeasureSpec, heightMeasureSpec);
        // 0 means even the first tag overflows; it is kept so the row is not emptied. -1 means
        // every tag fits.
        if (i > 0) {
            removeViewsFrom(i);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void removeViewsFrom(int index) {
        while (getChildCount() > index) {
            removeViewAt(index);
        }
    }

    private int findFirstOverflowIndex(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Children must be measured before their widths can be summed.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Always adds two side margins per tag, whatever the justify mode. For example, with
            // width 300 and tags of 120 plus 8, the sum passes 300 at the third tag, so the result
            // is 2.
            int childWidth = child.getMeasuredWidth() + (tagMarginSides * 2);
            // GONE children take no space, so they are left out of the sum.
            if (child.getVisibility() != GONE) {
                width += childWidth;
                if (width > widthSize) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setSingleRowLayout(boolean singleRowOnly) {
        // Takes effect on the next measure; views removed earlier are not restored.
        this.singleRowOnly = singleRowOnly;
    }
}
