package common;

/**
 * A screen of the debug and advanced settings menus, and the thresholds that those menus tune.
 */
public interface DebugMenuListener {

    /** The fewest stored tracks a station needs to be listed offline (my stations). */
    Integer minDownloadedCount = 5;
}
