/*
 * Runs at most one track matcher at a time, fed by audio or by text, and keeps the match state and
 * last result across activity recreation. Starting a match sets the listening state, starts the
 * matcher with an inner listener, records the start time and posts a 40-second timeout. The
 * listener updates state and result first, then forwards each event to the target fragment if that
 * target is a MatchListener. A target cleared on pause therefore leaves results stored for
 * getState and getMatchResult. onActivityCreated needs the target already set; it reads the
 * activity and matcher config from it and asks it to start any pending match.
 */
package com.zentevio.fragment.trackmatch;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;

import com.ixdavan.mmid.MobileSDK.GNConfig;

import core.AudioTrackMatcher;
import com.zentevio.util.Logger;
import core.GracenoteConfigProvider;
import core.MatchListener;
import core.MatchResult;
import core.TextTrackMatcher;
import core.TrackMatcher;

/**
 * Persists across orientation changes.
 * <p/>
 * Saves matcher results.
 */
public class TrackMatchWorkerFragment extends Fragment {
    /**
     * 40 × 1000 = 40000 ms.
     */
    private static final int MATCH_TIME_OUT_MS = 40 * 1000; //40 seconds

    public enum MatchState {
        IDLE, IN_PROGRESS_LISTENING, IN_PROGRESS_FINGERPRINTING, MATCH_SUCCESSFUL, NO_MATCH_FOUND, ERROR
    }

    private MatchResultListener matchListener;
    private MatchState state;
    private MatchResult matchResult;
    /**
     * -1 means no match is running; a timeout task compares its own start time with this value to
     * detect that it is stale.
     */
    private long matchStartTime;
    private TrackMatcher matcher;
    private Activity activity;
    private GNConfig gnConfig;
    private Handler timeoutHandler;

    @Override
    public void onCreate(Bundle retainer) {
        super.onCreate(retainer);
        // Retained across configuration changes, so onCreate runs once per worker and the fields
        // below survive rotation.
        setRetainInstance(true);
        state = MatchState.IDLE;
        matchResult = MatchResult.EMPTY;
        matchStartTime = -1;
        matcher = TrackMatcher.NONE;

        if (matchListener == null) {
            matchListener = new MatchResultListener();
        }
    }

    @Override
    public void onActivityCreated(Bundle retainer) {
        super.onActivityCreated(retainer);
        // Throws if no target fragment is set; TrackMatchFragment sets itself as target before
        // adding this fragment.
        activity = getTargetFragment().getActivity();
        gnConfig = GracenoteConfigProvider.getInstance(activity).getConfig();
        ((TrackMatchFragment) getTargetFragment()).updateEmptyState();
    }

    @Override
    public void onDestroy() {
        // Cancels the matcher and drops every pending timeout, so no timeout runs after destroy.
        matcher.cancel();
        matcher = TrackMatcher.NONE;
        matchStartTime = -1;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public MatchState getState() {
        return state;
    }

    public MatchResult getMatchResult() {
        return matchResult;
    }

    /**
     * matchStartTime is left unchanged; a pending timeout then sees IDLE and does nothing.
     */
    public void reset() {
        cancelMatcher();
        state = MatchState.IDLE;
        matchResult = MatchResult.EMPTY;
    }

    public void startMatchFromAudio() {
        // A second start during either in-progress state is only logged; the running matcher
        // continues.
        if (state != MatchState.IN_PROGRESS_LISTENING && state != MatchState.IN_PROGRESS_FINGERPRINTING) {
            matcher = createAudioMatcher();
            beginListening();
        } else {
            Logger.log("Illegal State Exception:  Cannot start new audio recognition while " +
                "previous audio recognition process is still in progress");
        }
    }

    public void startMatchFromText(final String recommendationText) {
        if (state != MatchState.IN_PROGRESS_LISTENING && state != MatchState.IN_PROGRESS_FINGERPRINTING) {
            matcher = createTextMatcher(recommendationText);
            beginListening();
        } else {
            Logger.log("Illegal State Exception:  Cannot start new audio recognition while " +
                "previous audio recognition process is still in progress");
        }
    }

    private void beginListening() {
        state = MatchState.IN_PROGRESS_LISTENING;
        // The state is set before start, so a callback fired from inside start is not overwritten.
        matcher.start(matchListener);
        matchStartTime = System.currentTimeMillis();
        scheduleTimeout(matchStartTime);
    }

    void cancelMatcher() {
        matcher.cancel();
    }

    class MatchResultListener implements MatchListener {
        private MatchResultListener() {}

        @Override
        public void onFingerprintingStarted() {
            state = MatchState.IN_PROGRESS_FINGERPRINTING;
            if (hasTargetListener()) {
                getTargetListener().onFingerprintingStarted();
            }
        }

        @Override
        public void onMatchResult(MatchResult result, boolean isFromPlayer) {
            // Any result sets MATCH_SUCCESSFUL; the receiving fragment decides by result type what
            // to show.
            state = MatchState.MATCH_SUCCESSFUL;
            matchResult = result;
            notifyMatch(result, isFromPlayer);
        }

        @Override
        public void onMatchError(MatchResult.ErrorReason error) {
            // Every reason except the API-level decode failure becomes NO_MATCH_FOUND, both in the
            // state and in what is forwarded.
            if (error == MatchResult.ErrorReason.UNABLE_TO_DECODE_STREAM_API_LEVEL_TOO_LOW) {
                state = MatchState.ERROR;
            } else {
                state = MatchState.NO_MATCH_FOUND;
                error = MatchResult.ErrorReason.NO_MATCH_FOUND;
            }

            matchResult = new MatchResult(error);
            notifyError(error);
        }

        private void notifyMatch(final MatchResult result, final boolean isFromPlayer) {
            if (hasTargetListener()) {
                getTargetListener().onMatchResult(result, isFromPlayer);
            }
        }

        private void notifyError(final MatchResult.ErrorReason result) {
            if (hasTargetListener()) {
                getTargetListener().onMatchError(result);
            }
        }

        private boolean hasTargetListener() {
            Fragment target = getTargetFragment();
            // Null while the owning fragment is paused, so nothing is forwarded then.
            return target != null && target instanceof MatchListener;
        }

        private MatchListener getTargetListener() {
            return (MatchListener) getTargetFragment();
        }
    }

    private TrackMatcher createAudioMatcher() {
        return new AudioTrackMatcher(gnConfig, activity.getApplicationContext());
    }

    private TrackMatcher createTextMatcher(final String title) {
        return new TextTrackMatcher(gnConfig, activity.getApplicationContext(), title);
    }

    class MatchTimeoutTask implements Runnable {

        private long startTime;

        /**
         * Example: a match starts at t=1000 and is restarted at t=5000. The first task then sees
         * matchStartTime 5000, not 1000, and does nothing.
         */
        private MatchTimeoutTask(long time) {
            startTime = time;
        }

        @Override
        public void run() {
            // cancel the match only if we are still waiting for a result,
            // and if we are still waiting for the same match that had started
            // when  this task was issued
            if ((state == MatchState.IN_PROGRESS_LISTENING || state == MatchState.IN_PROGRESS_FINGERPRINTING)
                && (startTime != -1)
                && (startTime == matchStartTime)) {
                cancelMatcher();
                // Goes through the listener, so the state becomes NO_MATCH_FOUND and the target is
                // told, just as for a matcher error.
                matchListener.onMatchError(MatchResult.ErrorReason.NO_MATCH_FOUND);
            }
        }
    }

    private void scheduleTimeout(long startTime) {
        if (startTime == -1) {
            return;
        }

        final MatchTimeoutTask task = new MatchTimeoutTask(startTime);
        // The Handler binds to the looper of the thread that first schedules a timeout, so the
        // timeout runs on the thread that started the match.
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        // Fires 40000 ms after the match started.
        timeoutHandler.postDelayed(task, MATCH_TIME_OUT_MS);
    }
}
