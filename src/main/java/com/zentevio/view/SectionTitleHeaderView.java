/*
 * Header row with a title and a "see all" label whose texts come from XML attributes or setters,
 * and whose whole root area takes the see-all click listener. The constructor inflates, binds,
 * then reads attributes. That order matters because reading attributes calls the setters on bound
 * views.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.AppStyleables;
import com.zentevio.util.StringUtils;

public class SectionTitleHeaderView extends FrameLayout {

    @BindView(butterknife.R.id.title)
    TextView titleTextView;

    @BindView(R.id.see_all)
    TextView seeAllTextView;

    @BindView(R.id.root)
    View rootView;

    public SectionTitleHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionTitleHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout.
        inflate(context, R.layout.view_section_title_header, this);
        ButterKnife.bind(this);
        readAttributes(context, attrs);
    }

    public void setTitle(String title) {
        // Null or blank strings are skipped, so the text from the layout stays; the int overload
        // has no such check.
        if (StringUtils.hasText((CharSequence) title)) {
            titleTextView.setText(title);
        }
    }

    public void setTitle(int title) {
        titleTextView.setText(title);
    }

    public void setSeeAllText(String title) {
        if (StringUtils.hasText((CharSequence) title)) {
            seeAllTextView.setText(title);
        }
    }

    public void setOnSeeAllClickListener(OnClickListener listener) {
        // The listener is set on the root view, so a tap anywhere in the header counts, not only
        // on the see-all label.
        rootView.setOnClickListener(listener);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.SectionTitleHeaderView);
        setupTitle(attributes);
        setupSeeAll(attributes);
        // The TypedArray is recycled after both values are read; no reads may follow.
        attributes.recycle();
    }

    private void setupTitle(TypedArray attributes) {
        // Index 0 of the SectionTitleHeaderView styleable. A missing attribute gives null, which
        // setTitle ignores.
        String title = attributes.getString(0);
        setTitle(title);
    }

    private void setupSeeAll(TypedArray attributes) {
        String seeAll = attributes.getString(1);
        setSeeAllText(seeAll);
    }
}
