/*
 * Static helpers that turn player state and times into UI values: whether the play/pause button is
 * enabled and selected, a formatted time string, and starting or stopping an animated now-playing
 * icon. makeTimeString reuses one static builder, formatter and argument array across calls, so
 * each call overwrites the text and arguments of the previous one.
 */
package com.zentevio.player.ui;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.torraria.player.player_v2.model.PlayerState;

import java.util.Formatter;
import java.util.Locale;

public class PlayerUiUtils {

    private static final StringBuilder sFormatBuilder = new StringBuilder();
    /**
     * Locale.getDefault() is read once, when the class loads, so a later locale change does not
     * affect formatting.
     */
    private static final Formatter sFormatter = new Formatter(sFormatBuilder, Locale.getDefault());
    private static final Object[] sTimeArgs = new Object[5];

    public static boolean isPlayPauseIconEnabled(PlayerState playerState) {
        return playerState != PlayerState.LOADING;
    }

    public static String makeTimeString(Context context, long timeMs) {
        String durationFormat = context.getString(2132017591);
        // This clears the previous call's text; without it, results would pile up in the shared
        // builder.
        sFormatBuilder.setLength(0);
        final Object[] timeArgs = sTimeArgs;
        // Five slots let the format string choose its own units. For example, 3725000 ms gives
        // 3725 s, so the slots become 1 hour, 62 total minutes, 2 minutes within the hour, 3725
        // total seconds and 5 seconds within the minute; leftover milliseconds are dropped by
        // integer division.
        timeArgs[0] = (timeMs / 1000) / 3600;
        timeArgs[1] = (timeMs / 1000) / 60;
        timeArgs[2] = ((timeMs / 1000) / 60) % 60;
        timeArgs[3] = (timeMs / 1000);
        timeArgs[4] = (timeMs / 1000) % 60;
        return sFormatter.format(durationFormat, timeArgs).toString();
    }

    public static boolean shouldShowPauseButton(PlayerState state) {
        // Only PAUSED and ENDED show the play icon; every other state, LOADING included, shows
        // pause.
        switch (state) {
            case PAUSED:
            case ENDED:
                return false;
            default:
                return true;
        }
    }

    /** Shows a row's now-playing icon for its sample: animated while the sample plays, still while paused. */
    public static void animateNowPlayingImageViewOnPreview(ImageView nowPlayingIcon, boolean isPlaying) {
        nowPlayingIcon.setVisibility(View.VISIBLE);
        Drawable drawable = nowPlayingIcon.getDrawable();
        // A drawable that is not Animatable is only made visible.
        if (drawable instanceof Animatable) {
            if (isPlaying) {
                ((Animatable) drawable).start();
            } else {
                ((Animatable) drawable).stop();
            }
        }
    }
}
