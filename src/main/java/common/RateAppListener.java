package common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The rating prompt's "rate now": opens the app's page in the app store (its web page where no
 * store app is installed) and closes the prompt.
 */
public class RateAppListener implements View.OnClickListener {

    private final Activity activity;

    public RateAppListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        activity.finish();
    }
}
