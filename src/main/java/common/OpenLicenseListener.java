/*
 * Opens the tapped view's own text as a URL in the browser.
 */
package common;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zentevio.util.BrowserUtils;

/**
 * Opens the license whose address the tapped link shows.
 */
public class OpenLicenseListener implements View.OnClickListener {

    private final Activity activity;

    public OpenLicenseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cast requires a TextView; set on any other view, a tap throws ClassCastException.
        BrowserUtils.openUrl(activity, ((TextView) v).getText().toString());
    }
}
