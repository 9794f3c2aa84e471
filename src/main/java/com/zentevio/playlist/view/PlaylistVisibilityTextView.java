/*
 * Shows a playlist's visibility as a text label with a lock icon at its start, picking the public
 * or private drawable and string from the visibility's isVisible flag. The constructor runs init,
 * which has ButterKnife fill both drawables, so they are set before any updateVisibility call.
 */
package com.zentevio.playlist.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.torraria.service.network.types.PlaylistVisibility;
import com.prirara.torraria.R;
import com.zentevio.util.view.ViewUtils;

public class PlaylistVisibilityTextView extends AppCompatTextView {

    @BindDrawable(R.drawable.ic_lock_public_gray)
    Drawable publicIcon;
    @BindDrawable(R.drawable.ic_lock_private_gray)
    Drawable privateIcon;

    public PlaylistVisibilityTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        int padding = ViewUtils.dpToPx(getContext(), 4);
        setCompoundDrawablePadding(padding);
    }

    public void updateVisibility(PlaylistVisibility visibility) {
        if (visibility.isVisible) {
            // Intrinsic bounds keep the drawable's own size. Passing null for the other three
            // slots clears any icon left there by an earlier call.
            setCompoundDrawablesWithIntrinsicBounds(publicIcon, null, null, null);
            setText(R.string.public_label);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(privateIcon, null, null, null);
            setText(R.string.private_label);
        }
    }
}
