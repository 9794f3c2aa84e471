package o;

import com.zentevio.upsell.ui.UpsellActivity;

/** The app restarts after the plan changed: the upsell screen closes. */
public class RestartRunnable implements Runnable {

    private final UpsellActivity activity;

    public RestartRunnable(UpsellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
