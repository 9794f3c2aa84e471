/*
 * Re-checks both feedback fields after each edit it is notified of, and sets the send button's
 * enabled state from the result.
 */
package common;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;

import android.app.Fragment;

/**
 * Lets the feedback form be sent only with a well-formed e-mail address and a comment.
 */
public class FeedbackTextWatcher implements TextWatcher {

    private final Fragment fragment;
    private final EditText email;
    private final EditText comment;
    private final Button sendButton;

    public FeedbackTextWatcher(Fragment fragment, EditText email, EditText comment, Button sendButton) {
        this.fragment = fragment;
        this.email = email;
        this.comment = comment;
        this.sendButton = sendButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skips the check while the fragment is not attached to its activity.
        if (!fragment.isAdded()) {
            return;
        }
        // Both fields are trimmed first, so surrounding spaces neither break the address match nor
        // count as a comment; for example, a comment of only spaces keeps the button off.
        boolean validEmail = Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches();
        boolean hasComment = comment.getText().toString().trim().length() > 0;
        sendButton.setEnabled(validEmail && hasComment);
    }
}
