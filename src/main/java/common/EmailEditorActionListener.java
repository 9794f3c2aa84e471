/*
 * On the keyboard's next action in the sign-in e-mail field, moves focus to the password input,
 * which it looks up in the sign-in activity.
 */
package common;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.signin.ASigninActivity;

/**
 * The keyboard's next action in the e-mail field moves on to the password field.
 */
public class EmailEditorActionListener implements TextView.OnEditorActionListener {

    private final ASigninActivity activity;

    public EmailEditorActionListener(ASigninActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            TextView password = activity.findViewById(R.id.account_creation_signin_password_input);
            // If the password input isn't in the current layout, the method returns false and the
            // event stays unconsumed, so the keyboard's default handling applies.
            if (password != null) {
                password.requestFocus();
                return true;
            }
        }
        return false;
    }
}
