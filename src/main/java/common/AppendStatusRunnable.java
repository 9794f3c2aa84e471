package common;

import com.zentevio.activity.TestAmazonActivity;

/** Adds one line to the Amazon test screen's status box. */
public class AppendStatusRunnable implements Runnable {

    private final TestAmazonActivity activity;
    private final String status;

    public AppendStatusRunnable(TestAmazonActivity activity, String status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void run() {
        activity.statusText.append(status + "\n");
    }
}
