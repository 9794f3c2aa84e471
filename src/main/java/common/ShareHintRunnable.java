package common;

import android.app.Activity;
import android.widget.Toast;

import com.prirara.torraria.R;

/**
 * Points the member at the album screen's new share action, once the screen is still showing.
 */
public class ShareHintRunnable implements Runnable {

    private final Activity activity;

    public ShareHintRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.share_hint, Toast.LENGTH_LONG).show();
        }
    }
}
