/*
 * Image view that starts with one of eight colored placeholder drawables, picked at random for
 * each instance, and rounds the loaded image's corners through a RoundedCornerTransform.
 */
package com.zentevio.ibex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.prirara.torraria.R;
import com.zentevio.ibex.transform.RoundedCornerTransform;

import java.util.Random;

public class EditorialRoundedButtonImageView extends RhapsodyImageView {
    int[] placeholderImages = new int[]{
            R.drawable.kids_placeholder_blue1,
            R.drawable.kids_placeholder_blue2,
            R.drawable.kids_placeholder_purple1,
            R.drawable.kids_placeholder_purple2,
            R.drawable.kids_placeholder_yellow1,
            R.drawable.kids_placeholder_yellow2,
            R.drawable.kids_placeholder_red1,
            R.drawable.kids_placeholder_red2
    };
    Random random;

    public EditorialRoundedButtonImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected EditorialRoundedButtonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers have run once the superclass constructor returns, so the array exists
        // here, but random must be created before a placeholder is drawn.
        random = new Random();
        placeholderImage = getRandomPlaceholderImage();
        transformations.add(new RoundedCornerTransform(getContext(), 40));
    }

    private int getRandomPlaceholderImage() {
        // nextInt(8) returns 0 to 7, so every index is in range; separate views can still land on
        // the same drawable.
        return placeholderImages[random.nextInt(placeholderImages.length)];
    }
}
