package common;

import android.app.Activity;
import android.view.View;

/**
 * The terms screen's decline button: leaves without accepting.
 */
public class DeclineClickListener implements View.OnClickListener {

    private final Activity activity;

    public DeclineClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
