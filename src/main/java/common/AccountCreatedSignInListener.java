package common;

import android.content.DialogInterface;

import com.zentevio.activity.signin.ATTNewAccountActivity;

/** The new account is made: the member signs in with the form's e-mail and password. */
public class AccountCreatedSignInListener implements DialogInterface.OnClickListener {

    private final ATTNewAccountActivity activity;

    public AccountCreatedSignInListener(ATTNewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.signIn();
    }
}
