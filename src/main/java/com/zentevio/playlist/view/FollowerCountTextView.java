package com.zentevio.playlist.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.prirara.torraria.R;

/**
 * {@link androidx.appcompat.widget.AppCompatTextView} that displays the number of followers of a profile. Does not
 * display if it would show '0'.
 */
public class FollowerCountTextView extends AppCompatTextView {
    /**
     * Only read in setCount; changing it does not update visibility until the next setCount call.
     */
    private boolean forceHide;

    public FollowerCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the number of followers to display, respects the value of {@link #forceHide} (defaults to 'false') to
     * determine whether the count should be displayed or not.
     *
     * @param count the number of followers to display.
     */
    public void setCount(int count) {
        setText(getContext().getResources().getQuantityString(R.plurals.follower_count, count, count));

        // A zero or negative count hides the view, as does forceHide. GONE also gives up the
        // layout space.
        if (count > 0 && !forceHide) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Turns off follower count display.
     */
    public void setForceHide(boolean hide) {
        forceHide = hide;
    }
}
