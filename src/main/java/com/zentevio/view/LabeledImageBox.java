/*
 * Frame holding a title and an image, inflated from a layout that subclasses may replace through
 * getLayoutId. The title can come from a styled XML attribute at construction, and later from
 * setTitle. setContent loads an item's image into the image view.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentevio.ibex.view.RhapsodyImageView;

import com.zentevio.AppStyleables;
import com.zentevio.content.ContentItem;

public class LabeledImageBox extends FrameLayout {

    private TextView titleView;
    private RhapsodyImageView imageView;

    public LabeledImageBox(Context context) {
        this(context, null);
    }

    public LabeledImageBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabeledImageBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // getLayoutId is called from the constructor, so an override runs before the subclass's
        // own fields are set. The layout must contain both views looked up next.
        LayoutInflater.from(context).inflate(getLayoutId(), this);

        titleView = (TextView) findViewById(2131689676);
        imageView = (RhapsodyImageView) findViewById(2131689587);

        String title = readTitleAttribute(context, attrs);

        titleView.setText(title);
    }

    protected int getLayoutId() {
        return 2130903272;
    }

    /**
     * Returns an empty string when no attributes are given, as when built from code. Otherwise it
     * returns attribute index 0 of the LabeledImageBox styleable, which is null if unset. The
     * TypedArray is recycled in finally, even when reading fails.
     */
    private String readTitleAttribute(Context context, AttributeSet attrs) {
        if (attrs != null) {
            Resources.Theme theme = context.getTheme();
            TypedArray attributeArray = theme.obtainStyledAttributes(attrs, AppStyleables.Styleable.LabeledImageBox, 0, 0);
            try {
                return attributeArray.getString(0);
            } finally {
                attributeArray.recycle();
            }
        }
        return "";
    }

    public void setTitle(final String title) {
        titleView.setText(title);
    }

    public void setContent(ContentItem contentItem) {
        imageView.loadImage(contentItem);
    }

    public RhapsodyImageView getImageView() {
        return imageView;
    }
}
