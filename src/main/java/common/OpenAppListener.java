/*
 * Forwards a button tap to the migration activity's static callOpenStartActivity with the activity
 * it was built with; the tapped view plays no part.
 */
package common;

import android.view.View;

import com.zentevio.activity.MtvMigrationActivity;

/** Opens the app that the migration moves to. */
public class OpenAppListener implements View.OnClickListener {

    private final MtvMigrationActivity activity;

    public OpenAppListener(MtvMigrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MtvMigrationActivity.callOpenStartActivity(activity);
    }
}
