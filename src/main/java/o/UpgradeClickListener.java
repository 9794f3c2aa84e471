/*
 * A tap calls UpsellActivity.openFullScreenFor on the held activity and then UpsellLauncher.launch
 * with it, in that order.
 */
package o;

import android.view.View;

import com.zentevio.upsell.ui.UpsellActivity;
import com.zentevio.util.UpsellLauncher;

/** The partner tier that may upgrade: Upgrade opens the offer. */
public class UpgradeClickListener implements View.OnClickListener {

    private final UpsellActivity activity;

    public UpgradeClickListener(UpsellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpsellActivity.openFullScreenFor(activity);
        UpsellLauncher.launch(activity);
    }
}
