package analytics;

import java.util.function.Function;

import common.Analytics;
import functional.VoidResult;

/**
 * Reports a play action: the caller fills in the report of what was played, then it goes to the
 * app's tracker.
 */
public final class ActionDispatcher {

    private ActionDispatcher() {
    }

    public static void dispatch(String action, Function<PlaylistPlayer, VoidResult> fill) {
        PlaylistPlayer report = new PlaylistPlayer(action);
        fill.apply(report);
        Analytics.track(report);
    }
}
