package errors;

/**
 * Why the player stopped: the track's stream could not be loaded (no address, unreachable,
 * unreadable) or playback of a loaded stream failed.
 */
public enum PlayerError {
    SOURCE_FAILED,
    PLAYBACK_FAILED
}
