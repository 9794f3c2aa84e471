/*
 * On a tap, builds a mailto SENDTO intent from the form's fields and hands it to an e-mail app.
 * The hosting activity finishes only if the intent could be started.
 */
package common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import android.app.Fragment;

import com.zentevio.R;

/**
 * Sends the feedback form as an e-mail to the service's support address, with the user's address
 * to answer to, and closes the form.
 */
public class FeedbackSendClickListener implements View.OnClickListener {

    private final Fragment fragment;
    private final EditText email;
    private final EditText comment;

    public FeedbackSendClickListener(Fragment fragment, EditText email, EditText comment) {
        this.fragment = fragment;
        this.email = email;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // ACTION_SENDTO with a mailto URI reaches only apps that handle mailto; the recipient
        // comes from a string resource.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + fragment.getString(R.string.feedback_email_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.feedback));
        intent.putExtra(Intent.EXTRA_TEXT, comment.getText().toString());
        // EXTRA_CC takes a string array, so the user's trimmed address is wrapped in a one-element
        // array.
        intent.putExtra(Intent.EXTRA_CC, new String[]{email.getText().toString().trim()});
        try {
            fragment.startActivity(intent);
            // getActivity returns null once the fragment is detached, and then the finish is
            // skipped.
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        } catch (ActivityNotFoundException e) {
            // With no app for mailto the form stays open, so the user can try again.
            Toast.makeText(v.getContext(), R.string.no_email_app_found, Toast.LENGTH_SHORT).show();
        }
    }
}
