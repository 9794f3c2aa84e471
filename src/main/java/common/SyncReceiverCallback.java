package common;

import android.app.Activity;

import com.zentevio.R;
import com.zentevio.fragment.ContentListFragment;

/** A finished library sync reloads the track matches' list (the screen's content_list fragment). */
public class SyncReceiverCallback implements Runnable {

    private final Activity activity;

    public SyncReceiverCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ContentListFragment<?> list = (ContentListFragment<?>) activity.getFragmentManager().findFragmentById(R.id.content_list);
        if (list != null && list.getActivity() != null) {
            list.refreshList(false);
        }
    }
}
