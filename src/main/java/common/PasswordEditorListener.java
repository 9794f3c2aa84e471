/*
 * On done or go, clicks the activation screen's submit button so the form goes through that
 * button's own handler; other actions, or a layout without it, return false.
 */
package common;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.signin.SigninActivityActivateMetroPCS;

/** The keyboard's done or go action in the activation's password field submits the form. */
public class PasswordEditorListener implements TextView.OnEditorActionListener {

    private final SigninActivityActivateMetroPCS activity;

    public PasswordEditorListener(SigninActivityActivateMetroPCS activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Looked up on each action; a missing button gives null, which the check below handles.
        View submit = activity.findViewById(R.id.submit_email_password_button);
        if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) && submit != null) {
            submit.performClick();
            return true;
        }
        return false;
    }
}
