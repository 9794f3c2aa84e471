package o;

import android.view.View;

import com.zentevio.upsell.ui.UpsellActivity;
import com.zentevio.util.UpsellLauncher;

/** The plan ran out: Renew opens the account's page, where the member renews it. */
public class RenewClickListener implements View.OnClickListener {

    private final UpsellActivity activity;

    public RenewClickListener(UpsellActivity activity, String firstName) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpsellActivity.openFullScreenFor(activity);
        UpsellLauncher.launchAccountManagement(activity);
    }
}
