package playback;

/**
 * Hears when playback moves to a cast receiver or back to this device.
 */
public interface CastingListener {

    void onCastingChanged(boolean isCasting);
}
