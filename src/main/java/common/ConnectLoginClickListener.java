package common;

import android.view.View;

import com.zentevio.activity.signin.ASigninActivity;

/** The connect screen's login entry: signs in with the e-mail and password entered. */
public class ConnectLoginClickListener implements View.OnClickListener {

    private final ASigninActivity activity;

    public ConnectLoginClickListener(ASigninActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.signIn();
    }
}
