/*
 * Plays one asset mp3 at a time through a single reused MediaPlayer and reports the end of the
 * clip through a Timer set to the clip's duration, not through the player's own completion
 * callback. play always calls stop first, then opens the asset, prepares, arms the timer and
 * starts playback. stop clears the listener, cancels the timer and resets the player so it can
 * take a new data source. Both methods lock the helper, and the timer thread reads the listener
 * field, so a stop that clears it first suppresses the callback.
 */
package com.torderia.sdk;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This is an internal utility class for playing <em>mp3</em> sound files.
 */
class OmeMp3PlayerHelper
{
    private MediaPlayer mMediaPlayer = null;
    private OnCompletionListener mOnCompletion = null;
    private Timer mCompletionTimer = null;

    public OmeMp3PlayerHelper()
    {
        mMediaPlayer = new MediaPlayer();
    }

    public synchronized void stop()
    {
        // Clearing the listener before cancelling means a timer task already running finds null
        // and reports nothing.
        mOnCompletion = null;

        if (mCompletionTimer != null)
        {
            mCompletionTimer.cancel();
            mCompletionTimer.purge();
        }

        if (mMediaPlayer != null)
        {
            if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
            // reset returns the player to its idle state, which setDataSource in the next play
            // requires.
            mMediaPlayer.reset();
        }
    }

    @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
    public synchronized void play(Activity activity, String filename, OnCompletionListener onCompletion)
    {
        // Discards any previous clip and its pending timer, so at most one completion is pending.
        stop();

        // A null or empty name leaves the player reset and never calls the listener.
        if (filename == null || filename.length() <= 0) return;

		AssetFileDescriptor assetFileDescriptor = null;
		try
		{
			assetFileDescriptor = activity.getResources().getAssets().openFd(filename);		
		}
		catch (IOException e)
		{
		}
		
		// An asset that failed to open leaves this null, so nothing plays and no completion is
		// reported.
		if (assetFileDescriptor != null)
		{
            try
            {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                // prepare blocks until the clip is ready; getDuration below is only meaningful
                // after it.
                mMediaPlayer.prepare();
                mMediaPlayer.setLooping(false);
                mOnCompletion = onCompletion;

                if (mOnCompletion != null)
                {
                    // Completion is signalled by a timer set to the clip's duration
                    mCompletionTimer = new Timer();
                    // The delay is the duration in milliseconds, so a 1500 ms clip fires 1500 ms
                    // after scheduling, on the Timer's thread.
                    mCompletionTimer.schedule(new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            // Reading the field once keeps a concurrent stop from nulling it
                            // between the check and the call.
                            OnCompletionListener listener = mOnCompletion;
                            if (listener != null) listener.onCompletion(mMediaPlayer);
                        }

                    }, mMediaPlayer.getDuration());
                }

                mMediaPlayer.start();
            }
            catch (Throwable r)
            {
            }
            finally
            {
                try
                {
                    // The descriptor is closed whether or not playback started.
                    assetFileDescriptor.close();
                }
                catch (IOException e)
                {
                }
            }
		}
    }
}
