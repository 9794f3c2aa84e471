/*
 * A vertical LinearLayout that inflates a header above a content recycler and wires it up as a
 * carousel. Construction inflates the layout, binds the views, then sets the orientation.
 * setUpCarousel then pads the recycler on both sides, hands the listener and both adapters to the
 * layout with a carousel layout, and starts loading content. Header text can be set from a string
 * or from a resource id.
 */
package com.zentevio.recycler.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.ContentItem;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.layout.RecyclerLayouts;

public class RecyclerCarousel extends LinearLayout {
    @BindView(R.id.header) View headerView;
    @BindView(R.id.header_title) TextView headerTextView;
    @BindView(R.id.content_recycler) ContentRecyclerLayout contentRecyclerLayout;
    @BindDimen(R.dimen.padding_small) int sidePaddingForCarousel;


    /**
     * Both shorter constructors chain down to the three-argument one, so every path inflates and
     * binds.
     */
    public RecyclerCarousel(Context context) {
        this(context, null);
    }

    public RecyclerCarousel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerCarousel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before bind, because the bound views are children of this inflated
        // layout; passing this as the root attaches them directly.
        LayoutInflater.from(context).inflate(R.layout.view_recycler_carousel, this);
        bind();
        setUpView(context, attrs);
    }

    private void bind() {
        ButterKnife.bind(this);
    }

    /**
     * The attribute set is accepted but not read, and only the orientation is applied.
     */
    private void setUpView(Context context, AttributeSet attributeSet) {
        setOrientation(VERTICAL);
    }

    public <T extends ContentItem> void setUpCarousel(
            BaseActivity activity,
            RecyclerAdapter<T> recyclerAdapter,
            ContentAdapter<T> contentAdapter,
            RecyclerAdapter.ContentRecyclerAdapterListener<T> listener,
            View.OnClickListener headerClickListener) {
        RecyclerView recyclerView = contentRecyclerLayout.getRecyclerView();
        // Only the left and right sides get the small padding; top and bottom are set to zero,
        // replacing any padding from the layout.
        recyclerView.setPadding(sidePaddingForCarousel, 0, sidePaddingForCarousel, 0);
        // The listener goes on the recycler adapter before setUp hands that adapter to the layout.
        recyclerAdapter.setListener(listener);
        contentRecyclerLayout.setUp(
                recyclerAdapter,
                contentAdapter,
                RecyclerLayouts.createCarouselLayout(activity));
        // With a null listener, the header keeps whatever click listener it had before.
        if (headerClickListener != null) {
            headerView.setOnClickListener(headerClickListener);
        }

        // Loading starts last, after both adapters are attached to the layout.
        contentAdapter.loadContent();
    }

    public void setHeaderText(String headerText) {
        headerTextView.setText(headerText);
    }

    /**
     * Takes a string resource id rather than text.
     */
    public void setHeaderText(int headerTextRes) {
        headerTextView.setText(headerTextRes);
    }

}
