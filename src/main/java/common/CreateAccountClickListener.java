package common;

import android.view.View;

import com.zentevio.R;
import com.zentevio.activity.signin.ATTNewAccountActivity;
import com.zentevio.net.NetworkCallback;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import auth.AuthenticationInfo;

/**
 * The new-account form's create button: a form that fails its check lists what is wrong; else the
 * account is made with the form's e-mail and password (the data service), and the member is told
 * it is made (and signs in from there) or why it is not.
 */
public class CreateAccountClickListener implements View.OnClickListener {

    private final ATTNewAccountActivity activity;

    public CreateAccountClickListener(ATTNewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View button) {
        if (!ATTNewAccountActivity.callValidateForm(activity)) {
            ATTNewAccountActivity.callShowInvalidFormDialog(activity);
            return;
        }
        button.setEnabled(false);
        ATTNewAccountActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
        DependenciesManager.get().getDataService().createAccount(activity, activity.getEmail(), activity.getPassword(),
                new NetworkCallback<AuthenticationInfo>() {
                    @Override
                    public void onSuccess(AuthenticationInfo info) {
                        activity.runOnUiThread(() -> {
                            ATTNewAccountActivity.getProgressBar(activity).setVisibility(View.GONE);
                            ATTNewAccountActivity.callShowAccountCreatedDialog(activity);
                        });
                    }

                    @Override
                    public void onError(Exception error) {
                        activity.runOnUiThread(() -> {
                            ATTNewAccountActivity.getProgressBar(activity).setVisibility(View.GONE);
                            button.setEnabled(true);
                            UiUtils.showAlertDialog(activity, activity.getString(R.string.create_account_error_title),
                                    activity.getString(R.string.create_account_error_body), null);
                        });
                    }
                });
    }
}
