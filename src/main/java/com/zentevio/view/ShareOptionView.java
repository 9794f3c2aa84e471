/*
 * Share option made of an icon and a label, both set from XML attributes read right after
 * inflating and binding. setOnClickListener is overridden, so clicks go to the icon image rather
 * than the whole frame.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.zentevio.AppStyleables;

public class ShareOptionView extends FrameLayout {

    @BindView(R.id.icon)
    ImageView iconImageView;

    @BindView(com.prirara.torraria.R.id.label)
    TextView labelTextView;

    public ShareOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.prirara.torraria.R.layout.view_share_option, this);
        ButterKnife.bind(this);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.ShareOptionView);
        setupIcon(attributes);
        setupLabel(attributes);
        attributes.recycle();
    }

    private void setupIcon(TypedArray attributes) {
        // Index 0 of the ShareOptionView styleable; with no icon attribute the id falls back to 0.
        int draweableId = attributes.getResourceId(0, 0);
        setIcon(draweableId);
    }

    private void setupLabel(TypedArray attributes) {
        // Index 1; getString returns null when the attribute is absent, and the label then shows
        // no text.
        String labelText = attributes.getString(1);
        labelTextView.setText(labelText);
    }

    public void setIcon(int resource) {
        iconImageView.setImageResource(resource);
    }

    public void setLabel(int resource) {
        labelTextView.setText(resource);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        iconImageView.setOnClickListener(listener);
    }
}
