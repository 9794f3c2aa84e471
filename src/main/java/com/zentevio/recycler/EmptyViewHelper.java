/*
 * Looks up the four parts of an empty-list view once, then setParams shows or hides each of them
 * from a params object: a resource id of 0 hides the part, and any other id shows it with that
 * image or text. The button's click listener is set whatever its text id is.
 */
package com.zentevio.recycler;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.torraria.R;

/**
 * Fills the default empty-list view (layout_default_empty) from EmptyViewParams: icon, title,
 * subtitle and an action button. A part left unset (0) is hidden.
 */
public class EmptyViewHelper {

    public static final int DEFAULT_LAYOUT_ID = R.layout.layout_default_empty;

    final View view;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final Button button;

    /**
     * setParams uses all four views, so the view given here needs every one of these ids.
     */
    public EmptyViewHelper(View view) {
        this.view = view;
        iconView = view.findViewById(R.id.empty_view_icon);
        titleView = view.findViewById(R.id.empty_view_title);
        subtitleView = view.findViewById(R.id.empty_view_subtitle);
        button = view.findViewById(R.id.empty_view_button);
    }

    public void setParams(ContentRecyclerLayout.EmptyViewParams params) {
        setImage(iconView, params.iconResId);
        setText(titleView, params.titleResId);
        setText(subtitleView, params.subtitleResId);
        setText(button, params.buttonTextResId);
        button.setOnClickListener(params.buttonClickListener);
    }

    private static void setImage(ImageView view, int resId) {
        view.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
        if (resId != 0) {
            view.setImageResource(resId);
        }
    }

    private static void setText(TextView view, int resId) {
        // Visibility is set before the id check, so a part shown for earlier params is hidden
        // again when new params leave its id at 0.
        view.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
        if (resId != 0) {
            view.setText(resId);
        }
    }
}
