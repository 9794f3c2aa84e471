/*
 * Image view that rounds its image's corners by 2 dp and swaps the default placeholder for its
 * rounded variant.
 */
package com.zentevio.ibex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.prirara.torraria.R;
import com.zentevio.ibex.transform.RoundedCornerTransform;
import com.zentevio.util.view.ViewUtils;

public class RoundedCornerImageView extends RhapsodyImageView {
    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected RoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The transform is skipped in the layout editor, but the placeholder swap below still runs
        // there.
        if (!isInEditMode()) {
            transformations.add(new RoundedCornerTransform(context, ViewUtils.dpToPx(context, 2)));
        }
        // Only the default placeholder is replaced; any other placeholder chosen by the superclass
        // is kept.
        if (placeholderImage == R.drawable.placeholder_image) {
            placeholderImage = R.drawable.placeholder_image_rounded_corners;
        }
    }
}
