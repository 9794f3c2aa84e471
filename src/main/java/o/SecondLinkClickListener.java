/*
 * Click handler that opens the URL from the as_second_link_url string through BrowserUtils, using
 * the activity as context and to read the string.
 */
package o;

import android.app.Activity;
import android.view.View;

import com.zentevio.R;
import com.zentevio.util.BrowserUtils;

/**
 * The help screen's second link: opens the support contact page.
 */
public class SecondLinkClickListener implements View.OnClickListener {

    private final Activity activity;

    public SecondLinkClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BrowserUtils.openUrl(activity, activity.getString(R.string.as_second_link_url));
    }
}
