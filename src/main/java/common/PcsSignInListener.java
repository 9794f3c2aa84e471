package common;

import com.zentevio.activity.signin.SigninActivityActivateMetroPCS;

/** The carrier activation's sign-in listener: once signed in, the app starts over at its start. */
public class PcsSignInListener implements Callbacks.Listener {

    private final SigninActivityActivateMetroPCS activity;

    public PcsSignInListener(SigninActivityActivateMetroPCS activity) {
        this.activity = activity;
    }

    @Override
    public void onSignInResult(Result result, String resultString) {
        if (result == Result.Ok) {
            SigninActivityActivateMetroPCS.relaunchStartActivity(activity);
        }
    }
}
