package app;

import com.zentevio.activity.test.ContentListActivityTestHarnessActivity;

/**
 * Posted by the content list test harness (setHeaderView): on the harness's thread, puts its header
 * views (the new one among them) in the list's header, then wakes the caller waiting on lock.
 */
public class SetHeaderViewTask implements Runnable {

    private final ContentListActivityTestHarnessActivity activity;
    private final Object lock;

    /** view: the header view that the harness keeps and adds in createHeaderViews. */
    public SetHeaderViewTask(ContentListActivityTestHarnessActivity activity, android.view.View view, Object lock) {
        this.activity = activity;
        this.lock = lock;
    }

    @Override
    public void run() {
        activity.setHeaderViews(activity.createHeaderViews());
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
