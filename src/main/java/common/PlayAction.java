package common;

import android.app.Activity;

import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * One of car mode's play shortcuts: execute() plays its content on the app's player. Content that
 * needs the service can't play offline: the listener (the screen) is told so instead.
 */
public abstract class PlayAction {

    public interface Listener {
        void showMessage(String message);
    }

    protected final Activity activity;
    private Listener listener;

    protected PlayAction(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The content that this shortcut plays. */
    protected abstract PlayContext createPlayContext();

    /** Whether the content plays from the downloads without a connection. */
    protected boolean playsOffline() {
        return false;
    }

    public void execute() {
        if (AppConfig.isOffline() && !playsOffline()) {
            showMessage(activity.getString(com.zentevio.R.string.car_mode_needs_connection));
            return;
        }
        DependenciesManager.get().getPlayer().play(createPlayContext());
    }

    protected void showMessage(String message) {
        if (listener != null) {
            listener.showMessage(message);
        }
    }
}
