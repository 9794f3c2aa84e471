/*
 * Editor action handler for the password field: done or go calls the activity's signIn and
 * consumes the action; any other action returns false, leaving the default handling to run.
 */
package common;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zentevio.activity.signin.ASigninActivity;

/**
 * The keyboard's done or go action in the password field signs in.
 */
public class PasswordEditorActionListener implements TextView.OnEditorActionListener {

    private final ASigninActivity activity;

    public PasswordEditorActionListener(ASigninActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
            activity.signIn();
            return true;
        }
        return false;
    }
}
