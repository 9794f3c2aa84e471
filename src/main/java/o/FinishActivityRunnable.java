package o;

import android.app.Activity;

/** Closes a screen (the voice screen, once its command has run). */
public class FinishActivityRunnable implements Runnable {

    private final Activity activity;

    public FinishActivityRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
