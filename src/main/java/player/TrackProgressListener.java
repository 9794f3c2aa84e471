package player;

/**
 * Hears the current track's position while it plays, in milliseconds.
 */
public interface TrackProgressListener {

    void onTrackProgressChanged(long position, long duration);
}
