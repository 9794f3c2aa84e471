package common;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

/**
 * Enter in the sign-in password field presses the screen's confirm button, or its sign-in button
 * when it has no confirm button.
 */
public class PasswordKeyListener implements View.OnKeyListener {

    private final Activity activity;
    private final Button confirmButton;
    private final Button signinButton;

    public PasswordKeyListener(Activity activity, Button confirmButton, Button signinButton) {
        this.activity = activity;
        this.confirmButton = confirmButton;
        this.signinButton = signinButton;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP || activity.isFinishing()) {
            return false;
        }
        Button button = confirmButton != null ? confirmButton : signinButton;
        return button != null && button.performClick();
    }
}
