/*
 * Vertical list-preview container whose constructor inflates a shared frame holding a section
 * title header and a ViewStub, then swaps the stub for the layout a subclass names through
 * getLayoutResId. It then binds the header and copies the title and "see all" text from XML
 * attributes into it. The stub is inflated before binding so the whole view tree exists when views
 * are looked up. Binding must come before applyAttributes, which writes to the header field,
 * because that field is null until bind runs.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.AppStyleables;

public abstract class ContentListPreviewView extends LinearLayout {

    @BindView(R.id.section_title_header)
    SectionTitleHeaderView sectionTitleHeaderView;

    public ContentListPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentListPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.view_content_list_preview, this);

        inflateContentListContainer();

        ButterKnife.bind(this);

        applyAttributes(context, attrs);
    }

    public void setOnSeeAllClickListener(OnClickListener listener) {
        // Forwards the header's see-all clicks to the given listener through a method reference;
        // the header field is only set during construction, so this works only on a fully built
        // view.
        sectionTitleHeaderView.setOnSeeAllClickListener(listener::onClick);
    }

    private void inflateContentListContainer() {
        final ViewStub stub = (ViewStub) findViewById(R.id.content_list_container);
        // getLayoutResId is called from the base constructor, before any subclass field
        // initializer has run, so an implementation that reads its own fields sees default values
        // and should return a constant.
        stub.setLayoutResource(getLayoutResId());
        stub.inflate();
    }

    protected abstract int getLayoutResId();

    private void applyAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(
                attrs, AppStyleables.AlarmSettingStyleable.ContentListPreviewView);

        // Index 1 holds the title, index 0 the "see all" text
        sectionTitleHeaderView.setTitle(attributes.getString(1));
        sectionTitleHeaderView.setSeeAllText(attributes.getString(0));

        attributes.recycle();
    }
}
