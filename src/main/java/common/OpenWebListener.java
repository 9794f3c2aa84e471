package common;

import android.view.View;

import com.zentevio.activity.MtvMigrationActivity;

/** The app that the migration moves to isn't installed: opens its store page. */
public class OpenWebListener implements View.OnClickListener {

    private final MtvMigrationActivity activity;

    public OpenWebListener(MtvMigrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MtvMigrationActivity.callOpenMarket(activity);
    }
}
