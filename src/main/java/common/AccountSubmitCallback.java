package common;

import android.view.View;

import com.zentevio.activity.signin.SigninActivityActivateMetroPCS;
import com.zentevio.login.ERemedyResponse;
import com.zentevio.util.XmlUtils;

/**
 * The answer to the carrier activation's e-mail and password: once the account has them, the
 * member signs in with them; an e-mail that another account has gets the e-mail dialog (2), any
 * other failure the generic one (3).
 */
public class AccountSubmitCallback extends LoadCallback<ERemedyResponse> {

    private static final String DUPLICATE_EMAIL_ERROR = "email already in use";

    private final SigninActivityActivateMetroPCS activity;
    private final String email;
    private final String password;

    public AccountSubmitCallback(SigninActivityActivateMetroPCS activity, String email, String password) {
        this.activity = activity;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onSuccess(ERemedyResponse response) {
        if (!submitted()) {
            return;
        }
        if (response.isSuccess()) {
            NetworkState.signIn(activity, email, password, null, true, activity.new SignInCallback());
        } else if (DUPLICATE_EMAIL_ERROR.equalsIgnoreCase(XmlUtils.getValue(response.getDocument(), "errorMessage"))) {
            activity.createDialog(2);
        } else {
            activity.createDialog(3);
        }
    }

    @Override
    public void onError(Exception error) {
        if (submitted()) {
            activity.createDialog(3);
        }
    }

    /** Ends the screen's waiting state; false when the screen is gone. */
    private boolean submitted() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        if (SigninActivityActivateMetroPCS.getProgressBar(activity) != null) {
            SigninActivityActivateMetroPCS.getProgressBar(activity).setVisibility(View.GONE);
        }
        if (SigninActivityActivateMetroPCS.getSubmitButton(activity) != null) {
            SigninActivityActivateMetroPCS.getSubmitButton(activity).setEnabled(true);
        }
        return true;
    }
}
