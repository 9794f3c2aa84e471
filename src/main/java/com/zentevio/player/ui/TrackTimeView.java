/*
 * A view that shows the track's current time and total duration as two text fields, and that fades
 * itself out on a timer. One ObjectAnimator drives the view's alpha from 1 to 0. show, hide and
 * toggleVisibility cancel or restart that animator and then set the alpha directly.
 */
package com.zentevio.player.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentevio.R;

public class TrackTimeView extends FrameLayout {
    private static int fadeDurationMs = 600;
    private static int fadeDelayMs = 3000;

    private TextView currentTimeView;
    private TextView durationView;

    private Animator fadeAnimator;

    public TrackTimeView(Context context) {
        this(context, null, 0);
    }

    public TrackTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the two text views into this frame. The lookups below depend on view_track_time
        // defining both ids.
        LayoutInflater.from(context).inflate(R.layout.view_track_time, this);
        durationView = (TextView) findViewById(R.id.track_duration);
        currentTimeView = (TextView) findViewById(R.id.track_current_time);

        // Once started, the view waits 3000 ms and then fades over 600 ms, so it is fully
        // transparent about 3.6 s after startFade.
        fadeAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f);
        fadeAnimator.setDuration(fadeDurationMs);
        fadeAnimator.setStartDelay(fadeDelayMs);
    }

    public void setTrackDuration(String trackDuration) {
        durationView.setText(trackDuration);
    }

    public void setTrackCurrentTime(String playbackTime) {
        currentTimeView.setText(playbackTime);
    }

    public void toggleVisibility() {
        // Any alpha below 1, whether fully hidden or part-way through a fade, makes the view
        // opaque and restarts the fade timer. A fully opaque view is hidden at once.
        if (isVisibleNow()) {
            show();
            startFade();
        } else {
            hide();
        }
    }

    private boolean isVisibleNow() {
        return getAlpha() < 1f;
    }

    public void hide() {
        // The cancel runs first so that a running fade cannot overwrite the alpha set on the next
        // line.
        fadeAnimator.cancel();
        setAlpha(0f);
    }

    public void startFade() {
        fadeAnimator.start();
    }

    public void show() {
        fadeAnimator.cancel();
        setAlpha(1f);
    }
}
