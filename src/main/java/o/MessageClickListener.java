package o;

import android.view.View;

import com.zentevio.upsell.ui.UpsellActivity;
import com.zentevio.util.UpsellLauncher;

/** The renewal prompt (a trial that has run out): its action opens the account's page, where the member renews it. */
public class MessageClickListener implements View.OnClickListener {

    private final UpsellActivity activity;

    public MessageClickListener(UpsellActivity activity, String firstName) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpsellActivity.openFullScreenFor(activity);
        UpsellLauncher.launchAccountManagement(activity);
    }
}
