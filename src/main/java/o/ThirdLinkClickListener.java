package o;

import android.app.Activity;
import android.view.View;

import com.zentevio.R;
import com.zentevio.util.BrowserUtils;

/**
 * The help screen's third link: opens the feedback page.
 */
public class ThirdLinkClickListener implements View.OnClickListener {

    private final Activity activity;

    public ThirdLinkClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BrowserUtils.openUrl(activity, activity.getString(R.string.as_third_link_url));
    }
}
