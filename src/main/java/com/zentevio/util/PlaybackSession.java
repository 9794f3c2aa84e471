package com.zentevio.util;

import com.zentevio.player.playcontext.PlayContext;

/**
 * The playback session that the sequencer is in: what started it (a play context from a screen,
 * or a station) and when; end() closes it (the sequencer was cleared).
 */
public final class PlaybackSession {

    private static final String TAG = "PlaybackSession";

    private static String source;
    private static String contentId;
    private static long startTimeMillis;

    private PlaybackSession() {
    }

    /** A play context started from the source screen; trackChosen: one of its tracks was picked. */
    public static synchronized void start(PlayContext playContext, String sourceName, boolean trackChosen) {
        begin(sourceName, playContext == null ? null : playContext.getContentId());
        Logger.info(TAG, "start " + sourceName + " " + contentId + (trackChosen ? " (track chosen)" : ""));
    }

    /** A station started, from the player screen or elsewhere. */
    public static synchronized void startRadio(boolean isArtistRadio, boolean isPlaybackScreen) {
        begin(isArtistRadio ? "ARTIST_RADIO" : "RADIO", null);
        Logger.info(TAG, "start " + source + (isPlaybackScreen ? " from the player" : ""));
    }

    /** What started the running session (its source), for the playback log; null when none runs. */
    public static synchronized String getPlayContext() {
        return source;
    }

    public static synchronized void end() {
        if (source != null) {
            Logger.info(TAG, "end " + source + " after " + (System.currentTimeMillis() - startTimeMillis) + " ms");
        }
        source = null;
        contentId = null;
    }

    private static void begin(String newSource, String newContentId) {
        source = newSource;
        contentId = newContentId;
        startTimeMillis = System.currentTimeMillis();
    }
}
