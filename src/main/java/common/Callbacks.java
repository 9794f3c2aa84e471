package common;

/** The sign-in's listeners as the carrier screens name them. */
public final class Callbacks {

    private Callbacks() {
    }

    /** A sign-in result's listener (NetworkState's). */
    public interface Listener extends NetworkState.Listener {
    }
}
