package app;

import android.app.Activity;
import android.view.View;

import com.zentevio.activity.signin.PreSignInActivity;

/**
 * The welcome screen's sign-in button, for someone who already has an account.
 */
public class SignInClickListener implements View.OnClickListener {

    private final Activity activity;

    public SignInClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(PreSignInActivity.createLoginIntent(activity));
        activity.finish();
    }
}
