/*
 * Connects Cast framework session events to the app's player. initialize registers a listener with
 * the shared CastContext session manager. The listener's callbacks move playback between the local
 * PlayerController and the CastController. When a session starts or resumes, local playback is
 * stopped, the cast controller is enabled, and playback that was running locally is restarted
 * through the sequencer. When a session ends or is suspended, the controller is disabled. The
 * public methods and the callbacks share the casting, castSession and wasPlaying fields, so
 * initialize must run before the rest, and terminate undoes it.
 */
package com.zentevio.player.cast;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.content.Track;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.PlayerController;
import com.zentevio.player.sequencer.PlayerContentSequencer;
import com.zentevio.util.Logger;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CastManager {
    private static final String LOG_TAG = "CastManager";

    private CastSessionManagerListener castSessionManagerListener;

    private CastSession castSession;

    private SessionManager sessionManager;

    private PlayerController playerController;

    private PlayerContentSequencer sequencer;

    private Context context;

    /**
     * Set to true only right after castController.enable and reset to false wherever the
     * controller is disabled, so terminate can use it to decide whether a disable is still owed.
     */
    private boolean casting = false;

    private CastController castController;

    private boolean wasPlaying = false;

    /**
     * Becomes true only when the session manager was obtained and the listener registered; any
     * exception during initialize leaves it false.
     */
    private boolean enabled = false;

    public CastManager() {
        castController = new CastController();
    }

    public boolean isCasting() {
        return casting;
    }

    /**
     * Depends on castSession, which is set only between a started or resumed session and its end
     * or suspension.
     */
    public String getSessionName() {
        return castSession.getCastDevice().getFriendlyName();
    }

    public void stopCasting() {
        try {
            // Passing true asks the framework to stop casting on the receiver as well. Any
            // exception, for example when CastContext can't be obtained, is logged and swallowed.
            CastContext.getSharedInstance(context).getSessionManager().endCurrentSession(true);
        } catch (Exception e) {
            Logger.error(LOG_TAG, "Error while attempting to stop cast session.", e);
        }
    }

    public void initialize(Context context) {
        this.context = context;
        castSessionManagerListener = new CastSessionManagerListener();
        playerController = DependenciesManager.get().getPlayerController();
        sequencer = DependenciesManager.get().getSequencer();
        try {
            sessionManager = CastContext.getSharedInstance(context).getSessionManager();
            sessionManager.addSessionManagerListener(castSessionManagerListener, CastSession.class);
        } catch (Exception e) {
            Logger.error(LOG_TAG, "Error while attempting to initialize CastContext.", e);
            // Returning here skips enabled = true, so callers can check isEnabled to see whether
            // Cast is usable.
            return;
        }
        enabled = true;
    }

    public void terminate() {
        stopCasting();
        // sessionManager stays null when initialize failed or never ran, so it must be checked
        // before unregistering.
        if (sessionManager != null) {
            sessionManager.removeSessionManagerListener(castSessionManagerListener, CastSession.class);
        }
        sessionManager = null;
        castSessionManagerListener = null;
        // State is cleared directly here instead of waiting for listener callbacks, because the
        // listener is unregistered just above.
        if (casting) {
            castController.disable();
        }
        casting = false;
        castSession = null;
        enabled = false;
    }

    public CastController getController() {
        return castController;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // Branding =============================================================

    private void sendBranding() {
        String partnerId = RhapsodyApplication.getContext().getString(R.string.cast_branding_app_id);
        JSONObject msg = new JSONObject();
        try {
            // The locale is stored as a Locale object, which org.json writes out through its
            // toString, for example "en_US".
            msg.put("action", "lab");
            msg.put("locale", Locale.getDefault());
            msg.put("partner", partnerId);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        String message = msg.toString();
        // Must run while castSession is set; onSessionStarted assigns castSession before calling
        // this.
        castSession.sendMessage(context.getString(R.string.cast_namespace), message);
    }

    private class CastSessionManagerListener implements SessionManagerListener<CastSession> {

        @Override
        public void onSessionEnded(

                CastSession session, int error) {
            castController.disable();
            casting = false;
            castSession = null;
        }

        @Override
        public void onSessionEnding(CastSession session) {
            // Stops receiver playback while the session can still carry commands; onSessionEnded
            // then disables the controller.
            castController.stop();
        }

        @Override
        public void onSessionResumed(

                CastSession session, boolean wasSuspended) {
            // Mirrors onSessionStarted without sending branding, and also picks up whatever the
            // receiver is already playing.
            castSession = session;
            wasPlaying = playerController.isPlaying(context);
            if (wasPlaying) {
                playerController.stop(context);
            }

            // The controller is enabled and casting set before playCurrentContent, so the replay
            // starts with casting active.
            castController.enable(session);
            casting = true;

            if (wasPlaying) {
                sequencer.playCurrentContent(false);
            } else {
                // Nothing was playing locally but the receiver is: the receiver's track is fetched
                // by id and inserted into the queue at the current index. For example, with [A, B,
                // C], index 1 and receiver track X, the result is [A, X, B, C], and index 1 now
                // points at X.
                if (castController.isPlaying()) {
                    final String trackId = castController.getTrackId();
                    if (!TextUtils.isEmpty(trackId)) {
                        DependenciesManager.get().getContentRepository()
                                .getTrack(trackId, new NetworkCallback<Track>() {
                                    @Override
                                    public void onSuccess(Track track) {
                                        List<Track> trackList = sequencer.getTrackList();
                                        int currentTrackIndex = sequencer.getCurrentTrackIndex();
                                        trackList.add(currentTrackIndex, track);
                                        sequencer.refresh(trackList);
                                        sequencer.setTrackIndex(currentTrackIndex);
                                    }

                                    // A failed lookup is ignored and the queue stays as it was.
                                    @Override
                                    public void onError(Exception e) {
                                    }
                                });
                    }
                }
            }
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumeFailed(

                CastSession session, int error) {
        }

        @Override
        public void onSessionStarted(

                CastSession session, String sessionId) {
            castSession = session;
            wasPlaying = playerController.isPlaying(context);
            if (wasPlaying) {
                playerController.stop(context);
            }
            // Branding goes out only on a fresh start, before the controller is enabled, using the
            // castSession just assigned.
            sendBranding();

            castController.enable(session);
            casting = true;

            if (wasPlaying) {
                sequencer.playCurrentContent(false);
            }
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStartFailed(

                CastSession session, int error) {
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            // A suspension is handled like an end: receiver playback stops and the controller is
            // disabled, with no playback moved back to the local player.
            castController.stop();
            castController.disable();
            casting = false;
            castSession = null;
        }
    }
}
