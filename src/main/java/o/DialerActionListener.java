package o;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zentevio.upsell.ui.UpsellActivity;

/** A suspended account whose message gives a number: opens the dialer with it filled in. */
public class DialerActionListener implements View.OnClickListener {

    private final UpsellActivity activity;
    private final AccountSuspendedMessage message;

    public DialerActionListener(UpsellActivity activity, AccountSuspendedMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + message.getPhoneNumber())));
    }
}
