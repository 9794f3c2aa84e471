package o;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zentevio.activity.FeedbackActivity;

/**
 * The help screen's third link: opens the app's feedback form (FeedbackActivity).
 */
public class ThirdLinkClickListener implements View.OnClickListener {

    private final Activity activity;

    public ThirdLinkClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }
}
