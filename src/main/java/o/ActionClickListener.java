package o;

import android.app.Activity;
import android.view.View;

/** The page's action button: the page is done, and closes with an OK result. */
public class ActionClickListener implements View.OnClickListener {

    private final Activity activity;

    public ActionClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
