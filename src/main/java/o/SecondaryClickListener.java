package o;

import android.app.Activity;
import android.view.View;

/** The page's secondary button: the page closes without a result (canceled). */
public class SecondaryClickListener implements View.OnClickListener {

    private final Activity activity;

    public SecondaryClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
