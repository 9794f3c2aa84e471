/*
 * Compound view that shows an image, a title and an optional subtitle when the list has nothing to
 * show. It inflates its own layout into itself and binds its three views while being constructed,
 * so every setter can be called as soon as it exists. A subtitle id of 0 hides the subtitle line.
 */
package com.zentevio.alarm.ui.details.selectsong;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;

/**
 * Content load message view
 */
public class ContentLoadMessageView extends LinearLayout {

    @BindView(R.id.message_image)
    ImageView imageView;
    @BindView(R.id.message_title)
    TextView titleTextView;
    @BindView(R.id.message_subtitle)
    TextView subtitleTextView;

    public ContentLoadMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentLoadMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, because binding looks up ids inside the layout just added.
        inflate(context, R.layout.view_content_load_message, this);
        ButterKnife.bind(this);
    }

    public void setImage(int drawableId) {
        imageView.setImageResource(drawableId);
    }

    public void setTitle(int titleId) {
        titleTextView.setText(titleId);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setSubtitle(int subtitleId) {
        // Zero means no subtitle and hides the line instead of passing an invalid id to `setText`.
        if (subtitleId == 0) {
            subtitleTextView.setVisibility(GONE);
        } else {
            subtitleTextView.setVisibility(VISIBLE);
            subtitleTextView.setText(subtitleId);
        }

    }
}
