package core;

/**
 * One track match run: start it with a listener, cancel it at any time.
 */
public interface TrackMatcher {

    /** No match is running. */
    TrackMatcher NONE = new TrackMatcher() {
        @Override
        public void start(MatchListener listener) {
        }

        @Override
        public void cancel() {
        }
    };

    void start(MatchListener listener);

    void cancel();
}
