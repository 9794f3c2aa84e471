package o;

import com.zentevio.OrderPathWebView;

/** The order page's load timed out: its progress bar fades out, whatever the page shows by then. */
public class ReloadRunnable implements Runnable {

    private final OrderPathWebView activity;

    public ReloadRunnable(OrderPathWebView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.hideProgress();
        }
    }
}
