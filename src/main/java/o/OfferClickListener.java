/*
 * A tap on the upsell's offer first calls openFullScreenFor on the activity, then launches the
 * offer flow.
 */
package o;

import android.view.View;

import com.zentevio.upsell.UpsellReason;
import com.zentevio.upsell.ui.UpsellActivity;
import com.zentevio.util.UpsellLauncher;

/** The upsell's offer: a dual-stream reason asks for the dual-stream offer. */
public class OfferClickListener implements View.OnClickListener {

    private final UpsellActivity activity;

    public OfferClickListener(UpsellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpsellActivity.openFullScreenFor(activity);
        // The flag is true only when the activity's reason equals DUAL_STREAM; calling equals on
        // the constant gives false rather than throwing when the reason is null.
        UpsellLauncher.launch(activity, UpsellReason.DUAL_STREAM.equals(UpsellActivity.getReason(activity)), null);
    }
}
