/*
 * A LinearLayout that adds a custom drawable state, stateDownloaded or stateNotDownloaded.
 * State-list drawables on it can then change with the download flag set through setDownloaded.
 */
package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zentevio.R;

public class DownloadStateLinearLayout extends LinearLayout {

    private boolean downloaded = false;

    private static final int[] notDownloadedStateSet = {
        R.attr.stateNotDownloaded
    };
    private static final int[] downloadedStateSet = {
        R.attr.stateDownloaded
    };

    public DownloadStateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Add the plus one for the additional state you are adding.
        final int[] drawableState = super.onCreateDrawableState(extraSpace+1);

        // Exactly one of the two states is merged, chosen by the current flag; the layout starts
        // as not downloaded.
        mergeDrawableStates(drawableState, downloaded ? downloadedStateSet : notDownloadedStateSet);

        return drawableState;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
        refreshDrawableState(); // state has changed, redraw it
    }

}
