package core;

import android.content.Intent;
import android.view.View;

import com.zentevio.activity.kidsmode.KidsModeFirstRunActivity;

/**
 * Kids mode's first run is over: kids mode's home opens in its place.
 */
public class NextClickListener implements View.OnClickListener {

    private static final String KIDS_MODE_HOME = "com.zentevio.activity.kidsmode.home.KidsModeHomeActivity";

    private final KidsModeFirstRunActivity activity;

    public NextClickListener(KidsModeFirstRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent().setClassName(activity, KIDS_MODE_HOME));
        activity.finish();
    }
}
