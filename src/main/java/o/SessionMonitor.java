/*
 * Process-wide singleton holding one running flag; start and stop set it, isRunning reads it, all
 * synchronized on the instance.
 */
package o;

/**
 * Keeps whether the user's listening session is being watched.
 */
public final class SessionMonitor {

    private static final SessionMonitor INSTANCE = new SessionMonitor();

    private boolean running;

    private SessionMonitor() {
    }

    public static SessionMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void start() {
        running = true;
    }

    public synchronized void stop() {
        running = false;
    }
}
