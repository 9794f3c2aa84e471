package o;

import android.content.Intent;
import android.view.View;

import com.zentevio.upsell.ui.UpsellActivity;

/** The partner tier that changes its plan by phone: opens the dialer. */
public class DialClickListener implements View.OnClickListener {

    private final UpsellActivity activity;

    public DialClickListener(UpsellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpsellActivity.openFullScreenFor(activity);
        activity.startActivity(new Intent(Intent.ACTION_DIAL));
    }
}
