/*
 * When tapped, passes the first link's address from string resources to BrowserUtils.openUrl.
 */
package o;

import android.app.Activity;
import android.view.View;

import com.zentevio.R;
import com.zentevio.util.BrowserUtils;

/**
 * The help screen's first link: opens the help center.
 */
public class FirstLinkClickListener implements View.OnClickListener {

    private final Activity activity;

    public FirstLinkClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The address is read at click time, so it follows the activity's current resources.
        BrowserUtils.openUrl(activity, activity.getString(R.string.as_first_link_url));
    }
}
