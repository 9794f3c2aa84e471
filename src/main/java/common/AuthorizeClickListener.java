package common;

import android.os.Bundle;
import android.view.View;

import com.zentevio.activity.TestAmazonActivity;

/** The Amazon test screen's authorize button: asks Amazon to authorize the profile; on success the profile is asked for. */
public class AuthorizeClickListener implements View.OnClickListener {

    private final TestAmazonActivity activity;

    public AuthorizeClickListener(TestAmazonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getAuthManager().authorize(new String[] {"profile", "postal_code"}, Bundle.EMPTY,
                activity.new AmazonAuthListener());
    }
}
