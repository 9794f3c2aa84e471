// Stand-in for Google Cast (Google Play services, not served by Maven Central): no receiver is ever
// found, so no session starts; the members the app calls keep their state locally.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

/** Holds the listeners; with no receiver on the network the current session stays null. */
public class SessionManager {

    private final List<SessionManagerListener<?>> listeners = new ArrayList<>();
    private CastSession currentSession;

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.add(listener);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    @SuppressWarnings("unchecked")
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = currentSession;
        if (session == null) {
            return;
        }
        for (SessionManagerListener<?> listener : new ArrayList<>(listeners)) {
            ((SessionManagerListener<CastSession>) listener).onSessionEnding(session);
        }
        currentSession = null;
        for (SessionManagerListener<?> listener : new ArrayList<>(listeners)) {
            ((SessionManagerListener<CastSession>) listener).onSessionEnded(session, 0);
        }
    }
}
