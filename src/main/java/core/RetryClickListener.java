/*
 * Holds the kids home activity and calls its retryLoad on each tap; all of the reloading happens
 * in the activity, not in this listener.
 */
package core;

import android.view.View;

import com.zentevio.activity.kidsmode.home.KidsModeHomeActivity;

/** Kids home's error text: loads the content again. */
public class RetryClickListener implements View.OnClickListener {

    private final KidsModeHomeActivity activity;

    public RetryClickListener(KidsModeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.retryLoad();
    }
}
