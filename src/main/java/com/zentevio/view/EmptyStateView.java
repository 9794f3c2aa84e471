/*
 * Empty-state panel with an icon, title, body text and an action button. The constructor inflates
 * and binds the layout, then pushes any XML attributes through the same public setters that
 * callers use later. Without an AttributeSet nothing is applied, so the views keep whatever the
 * layout defines.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.AppStyleables;

public class EmptyStateView extends LinearLayout {

    @BindView(R.id.img_empty_state) ImageView imgIcon;
    @BindView(R.id.txt_empty_state_title) TextView txtTitle;
    @BindView(R.id.txt_empty_state_body) TextView txtBody;
    @BindView(R.id.btn_empty_state_action) Button btnEmptyState;

    public EmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateAndBind(context, attrs);
    }

    private void inflateAndBind(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_empty_state, this);
        ButterKnife.bind(this);

        if (attrs != null) {
            applyAttributes(context, attrs);
        }
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs,
                AppStyleables.AlarmSettingStyleable.EmptyStateView, 0, 0);

        // Indices: 0 body, 1 button text, 2 button visibility, 3 icon, 4 title
        if (attributes.hasValue(4)) setTitle(attributes.getString(4));
        // Each text attribute is applied only when present, so an unset attribute keeps the
        // layout's own text rather than clearing it.
        if (attributes.hasValue(0)) setBody(attributes.getString(0));
        if (attributes.hasValue(1)) setButtonText(attributes.getString(1));
        // Visibility is always applied with a default of false, so the button ends up GONE unless
        // the attribute asks for it, even if the layout shows it.
        setButtonVisibility(attributes.getBoolean(2, false));

        // A resource id of 0 means no icon attribute was given, and the layout's image is then
        // left as it is.
        final int iconResId = attributes.getResourceId(3, 0);
        if (iconResId != 0) {
            setIcon(iconResId);
        }

        attributes.recycle();
    }

    public void setIcon(int iconResId) {
        imgIcon.setImageResource(iconResId);
    }

    public void setIcon(Drawable drawable) {
        imgIcon.setImageDrawable(drawable);
    }

    public void setTitle(String text) {
        txtTitle.setText(text);
    }

    public void setBody(String text) {
        txtBody.setText(text);
    }

    public void setButtonText(String text) {
        btnEmptyState.setText(text);
    }

    public void setButtonClickListener(OnClickListener clickListener) {
        btnEmptyState.setOnClickListener(clickListener);
    }

    public void setButtonVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes up no space in the panel.
        btnEmptyState.setVisibility(visible ? VISIBLE : GONE);
    }

}
