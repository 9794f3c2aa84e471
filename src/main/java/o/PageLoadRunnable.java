package o;

import com.zentevio.OrderPathWebView;

/** The order page has loaded: its progress bar fades out. */
public class PageLoadRunnable implements Runnable {

    private final OrderPathWebView activity;

    public PageLoadRunnable(OrderPathWebView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideProgress();
    }
}
