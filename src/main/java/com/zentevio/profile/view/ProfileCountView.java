/*
 * Shows one count above its label, stacked vertically and centered on a section background;
 * setCounts fills both texts.
 */
package com.zentevio.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentevio.R;

public class ProfileCountView extends LinearLayout {

    TextView countText;
    TextView labelText;

    public ProfileCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_profile_count, this);

        // The layout must be inflated into this view first, or these lookups return null.
        countText = findViewById(R.id.countText);
        labelText = findViewById(R.id.labelText);

        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.profile_detail_section_background);
    }

    /**
     * labelResId is a string resource id. The count is converted to text first, because
     * TextView.setText(int) would treat the number itself as a resource id.
     */
    public void setCounts(int labelResId, int count) {
        labelText.setText(labelResId);
        countText.setText(String.valueOf(count));
    }
}
