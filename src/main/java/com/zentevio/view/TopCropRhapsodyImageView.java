/*
 * After the superclass's onSuccess, rescales the drawable through an image matrix so it covers the
 * padded view area. The image is centred horizontally and its top edge stays at the top, so any
 * overflow is cut off at the bottom or at the sides.
 */
package com.zentevio.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zentevio.ibex.RhapsodyImageView;

/**
 * The image is scaled until it fills the view, centered horizontally, with the vertical position pinned to the top.
 */
public class TopCropRhapsodyImageView extends RhapsodyImageView {

    public TopCropRhapsodyImageView(Context context) {
        this(context, null, 0);
    }

    public TopCropRhapsodyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopCropRhapsodyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        cropTop();
    }

    private void cropTop() {
        Matrix matrix = getImageMatrix();

        float scale;
        final int canvasWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int canvasHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        final int sourceWidth = getDrawable().getIntrinsicWidth();
        final int sourceHeight = getDrawable().getIntrinsicHeight();

        // Compares aspect ratios by cross-multiplying instead of dividing; when the source is
        // wider in proportion, the height sets the scale. For example, a 200x100 source in a
        // 100x100 area gives 200*100 > 100*100, so the scale is 1 and the drawn width is 200.
        if (sourceWidth * canvasHeight > canvasWidth * sourceHeight) {
            scale = (float) canvasHeight / (float) sourceHeight;
        } else {
            scale = (float) canvasWidth / (float) sourceWidth;
        }

        matrix.setScale(scale, scale);
        // Shifts the image left by half of the horizontal overflow: 200 wide in a 100-wide area
        // gives -50. With no vertical shift, the top edge stays pinned.
        matrix.postTranslate(-(sourceWidth * scale - canvasWidth) * 0.5f, 0);

        setImageMatrix(matrix);
    }
}
