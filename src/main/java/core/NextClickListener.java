package core;

import android.app.Activity;
import android.view.View;

import com.zentevio.activity.kidsmode.KidsModeFirstRunActivity;

/**
 * Kids mode's first run is over: it closes with RESULT_OK, and kids home (which opened it for its
 * result) asks for the child's name.
 */
public class NextClickListener implements View.OnClickListener {

    private final KidsModeFirstRunActivity activity;

    public NextClickListener(KidsModeFirstRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
