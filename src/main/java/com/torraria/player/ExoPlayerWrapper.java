/*
 * Public commands may come from any thread, and each hops to the player's looper through
 * runOnPlayerThread, which runs inline when already on it. The ExoPlayer is built lazily by the
 * first play and dropped by release, so every step that touches it checks for null first. Player
 * callbacks feed publishState, which maps ExoPlayer's playback state and playWhenReady to the
 * codes and broadcasts only on a change. While the state is playing or buffering, positionUpdater
 * refreshes the stored position every 500 ms. The output volume is audioLevel, scaled by 0.2 while
 * ducked.
 */
package com.torraria.player;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;

/**
 * Plays one TorrariaTrackParcel's URL with ExoPlayer and broadcasts the player's state codes on
 * com.torraria.player.STATE_CHANGE: 1 stopped, 2 buffering, 3 playing, 4 paused, 6 error (with
 * ERROR_WHAT and ERROR_INFO, the ExoPlaybackException type). The end of a track is broadcast as
 * com.torraria.player.PLAYBACK_COMPLETE. The player lives on the looper it is created on; the
 * state, position and duration are kept for readers on other threads.
 */
public class ExoPlayerWrapper {

    /**
     * Ducking plays at a fifth of the set level, e.g. a level of 0.5 becomes 0.1.
     */
    private static final float DUCKED_VOLUME = 0.2f;

    private final Context context;
    private final Handler handler;
    private ExoPlayer player;

    /**
     * Volatile so that getters on other threads see values written on the player thread.
     */
    private volatile TorrariaTrackParcel currentTrack;
    /**
     * Starts at 1, stopped, before any player exists.
     */
    private volatile int state = 1;
    private volatile int position;
    private volatile int duration;
    private volatile boolean ducked;
    private volatile float audioLevel = 1f;
    private volatile boolean meteringEnabled = true;
    private volatile boolean evenProcessingEnabled;
    private volatile boolean earprintProfileApplied;
    /**
     * Which stream the last play chose: music until alarm playback is asked for.
     */
    private volatile int audioStream = C.STREAM_TYPE_MUSIC;

    /**
     * Reposts itself every 500 ms only while the state is 3 or 2; after the state leaves those,
     * the loop stops at its next run.
     */
    private final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                updatePosition();
                if (state == 3 || state == 2) {
                    handler.postDelayed(this, 500);
                }
            }
        }
    };

    public ExoPlayerWrapper(Context context) {
        // Uses the calling thread's looper, or the main looper when the caller has none, such as a
        // plain background thread.
        this(context, Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public ExoPlayerWrapper(Context context, Looper looper) {
        // Keeps the application context, so the wrapper does not hold on to an activity; the
        // player and the broadcasts both use it.
        this.context = context.getApplicationContext();
        this.handler = new Handler(looper);
    }

    private void runOnPlayerThread(Runnable runnable) {
        // Runs at once when already on the player's looper, keeping order with the caller;
        // otherwise the work is queued in post order.
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private ExoPlayer createPlayer() {
        // The player is bound to the handler's looper, which is why every call to it goes through
        // runOnPlayerThread.
        ExoPlayer exoPlayer = new ExoPlayer.Builder(context).setLooper(handler.getLooper()).build();
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // A finished track keeps its final position, is reported as stopped (1), and only
                // then is PLAYBACK_COMPLETE broadcast.
                if (playbackState == Player.STATE_ENDED) {
                    updatePosition();
                    setState(1);
                    LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(new Intent("com.torraria.player.PLAYBACK_COMPLETE"));
                } else {
                    publishState();
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                publishState();
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Errors that are not ExoPlaybackException report TYPE_UNEXPECTED. The state is
                // set to 6 directly rather than through setState, so the error broadcast carries
                // ERROR_WHAT and ERROR_INFO and the position loop is not restarted.
                int type = error instanceof ExoPlaybackException ? ((ExoPlaybackException) error).type : ExoPlaybackException.TYPE_UNEXPECTED;
                state = 6;
                Intent intent = new Intent("com.torraria.player.STATE_CHANGE");
                intent.putExtra("com.torraria.player.STATE_NAME", 6);
                intent.putExtra("com.torraria.player.ERROR_WHAT", error.getMessage());
                intent.putExtra("com.torraria.player.ERROR_INFO", type);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        return exoPlayer;
    }

    private void publishState() {
        // Holds error code 6 while the failed player sits idle, so the idle callback after the
        // error does not turn it into 1.
        if (player == null || state == 6 && player.getPlaybackState() == Player.STATE_IDLE) {
            return;
        }
        int newState;
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                // Buffering with play switched off counts as paused: seeking while paused gives 4,
                // not 2.
                newState = player.getPlayWhenReady() ? 2 : 4;
                break;
            case Player.STATE_READY:
                newState = player.getPlayWhenReady() ? 3 : 4;
                break;
            default:
                newState = 1;
                break;
        }
        long knownDuration = player.getDuration();
        // An unknown duration, e.g. before the media has loaded, is stored as 0.
        duration = knownDuration == C.TIME_UNSET ? 0 : (int) knownDuration;
        updatePosition();
        setState(newState);
    }

    private void setState(int newState) {
        // Broadcasts only on a change, so repeated callbacks that map to the same code send
        // nothing.
        if (newState == state) {
            return;
        }
        state = newState;
        // The pending updater is removed before posting, so moving from 2 to 3 does not start a
        // second polling loop.
        if (newState == 3 || newState == 2) {
            handler.removeCallbacks(positionUpdater);
            handler.post(positionUpdater);
        }
        Intent intent = new Intent("com.torraria.player.STATE_CHANGE");
        intent.putExtra("com.torraria.player.STATE_NAME", newState);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void updatePosition() {
        if (player != null) {
            position = (int) player.getCurrentPosition();
        }
    }

    private void applyVolume() {
        if (player != null) {
            // For example, a level of 0.8 while ducked plays at 0.16.
            player.setVolume(ducked ? audioLevel * DUCKED_VOLUME : audioLevel);
        }
    }

    /**
     * Starts the track's URL from playFromMilli; with alarmVolume the audio goes to the alarm stream.
     */
    public void play(final TorrariaTrackParcel track, final int playFromMilli, final boolean alarmVolume) {
        // Set before the null check, so play(null) clears the current track and does nothing else.
        currentTrack = track;
        if (track == null) {
            return;
        }
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                if (player == null) {
                    player = createPlayer();
                }
                // Attributes are set before the new item, so it plays on the chosen stream; the
                // false argument leaves audio focus unhandled by the player.
                audioStream = alarmVolume ? C.STREAM_TYPE_ALARM : C.STREAM_TYPE_MUSIC;
                player.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(alarmVolume ? C.USAGE_ALARM : C.USAGE_MEDIA)
                        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                        .build(), false);
                applyVolume();
                // The state is reset to 1 without a broadcast, so the state publishState computes
                // after prepare is compared against stopped and broadcast if it differs.
                state = 1;
                position = playFromMilli;
                // The stored position shows the start point at once, before the player reports.
                player.setMediaItem(MediaItem.fromUri(Uri.parse(track.getTrackUrl())), playFromMilli);
                player.setPlayWhenReady(true);
                player.prepare();
                publishState();
            }
        });
    }

    public void togglePause() {
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                // Ignored while idle or ended, where flipping playWhenReady would not resume
                // playback; the resulting state comes through onPlayWhenReadyChanged.
                if (player != null && player.getPlaybackState() != Player.STATE_IDLE
                        && player.getPlaybackState() != Player.STATE_ENDED) {
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                }
            }
        });
    }

    public void seek(final int positionMilli) {
        // Stored at once, so getPosition shows the target before the player thread performs the
        // seek.
        position = positionMilli;
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.seekTo(positionMilli);
                    updatePosition();
                }
            }
        });
    }

    public void stop() {
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    updatePosition();
                    // The position is read before stopping so the stopped position is kept;
                    // setState(1) and the idle callback both map to 1, so only one broadcast goes
                    // out.
                    player.stop();
                    setState(1);
                }
            }
        });
    }

    public void release() {
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                // The updater is removed first so it cannot run against a released player; the
                // state returns to 1 without a broadcast.
                handler.removeCallbacks(positionUpdater);
                if (player != null) {
                    player.release();
                    player = null;
                }
                state = 1;
            }
        });
    }

    /**
     * Reads the position and duration again from the player.
     */
    public void refresh() {
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                // Unlike publishState, this only refreshes the stored numbers and broadcasts
                // nothing.
                if (player != null) {
                    updatePosition();
                    long knownDuration = player.getDuration();
                    duration = knownDuration == C.TIME_UNSET ? 0 : (int) knownDuration;
                }
            }
        });
    }

    public TorrariaTrackParcel getCurrentTrack() {
        return currentTrack;
    }

    public int getState() {
        return state;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public int getAudioStream() {
        return audioStream;
    }

    public void setDucked(boolean ducked) {
        // Stored first, so a later play applies it too, even when no player exists yet.
        this.ducked = ducked;
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                applyVolume();
            }
        });
    }

    public boolean isDucked() {
        return ducked;
    }

    public void setAudioLevel(float level) {
        // Stored first, so the next play applies this level even when no player exists now.
        audioLevel = level;
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                applyVolume();
            }
        });
    }

    public void setMeteringEnabled(boolean meteringEnabled) {
        this.meteringEnabled = meteringEnabled;
    }

    public boolean isMeteringEnabled() {
        return meteringEnabled;
    }

    public void setEvenProcessingEnabled(boolean enabled) {
        evenProcessingEnabled = enabled;
    }

    public boolean isEvenProcessingEnabled() {
        return evenProcessingEnabled;
    }

    public void setEarprintProfileApplied(boolean applied) {
        earprintProfileApplied = applied;
    }

    public boolean isEarprintProfileApplied() {
        return earprintProfileApplied;
    }
}
