package common;

import android.app.Activity;
import android.view.View;

/** Closes the screen (the rating prompt's "no thanks": the prompt stays shown, so it isn't asked again). */
public class DismissListener implements View.OnClickListener {

    private final Activity activity;

    public DismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
