/*
 * When Enter is released in the e-mail field, moves focus to the password field it was given,
 * unless the activity is finishing.
 */
package common;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Enter in the sign-in e-mail field moves on to the password field.
 */
public class EmailKeyListener implements View.OnKeyListener {

    private final Activity activity;
    private final TextView passwordText;

    public EmailKeyListener(Activity activity, TextView passwordText) {
        this.activity = activity;
        this.passwordText = passwordText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP acts, so one Enter press moves focus once. The key-down event returns
        // false, and so does any case with no password field.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
                && passwordText != null && !activity.isFinishing()) {
            passwordText.requestFocus();
            return true;
        }
        return false;
    }
}
