/*
 * Abstract sign-in screen that links an existing account by e-mail and password. The base onCreate
 * calls loadIntentExtras and then initViews, which builds the layout and wires the confirm button
 * to connectAccount. connectAccount sends the request through the AccountConnector with a
 * ConnectResponseCallback and shows a cancellable progress dialog, kept under key 6 of the shared
 * dialogRefs map. Both callback classes ignore results after onCancel and clear pendingCallback.
 * They then pass results to the abstract hooks or show an error dialog whose text comes from
 * overridable methods. ConnectLoginCallback handles a ProviderSession result the same way,
 * rejecting sessions without a token.
 */
package com.zentevio.activity.signin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zentevio.R;
import com.zentevio.net.response.UserAccountDetailsResponse;
import com.zentevio.view.RhapsodyShowHideTextView;

import java.lang.ref.WeakReference;

import common.AccountConnector;
import common.Toaster;
import common.Cancellable;
import common.ConnectLoginClickListener;
import common.ConnectCancelListener;
import common.ErrorDialogDismissListener;
import common.ProviderSession;
import common.AuthTokenStore;
import common.LoadCallback;
import common.ContentManager;

public abstract class ASignInConnectAccountToExternalProviderActivity extends ASigninActivity {

    /**
     * Bound by ButterKnife in initViews, so it is null before that call and after unbind.
     */
    @Bind(R.id.account_creation_signin_password_input)
    EditText passwordText;

    /**
     * Read from the "thirdPartyToken" intent extra in loadIntentExtras, which runs before
     * initViews; null when the extra is absent.
     */
    @SuppressWarnings("WeakerAccess")
    protected String thirdPartyToken;
    @Bind(R.id.password_showhide)
    RhapsodyShowHideTextView showHidePasswordButton;
    /**
     * The request now in flight, or null; each callback clears it on success, error or cancel.
     */
    @SuppressWarnings("WeakerAccess")
    protected Cancellable pendingCallback;
    @SuppressWarnings("WeakerAccess")
    protected AccountConnector accountConnector;

    /**
     * Text for the info label; empty unless a subclass overrides it.
     */
    protected String setupEditorActions() {
        return "";
    }

    /**
     * Message shown when the login fails or its result carries no token.
     */
    protected abstract String createPartialProvisionedDialog();

    /**
     * Message shown when connecting the account fails for any reason
     * other than a wrong password.
     */
    protected String createNoConnectionDialog() {
        return "";
    }

    /**
     * Called with the account e-mail once the account has been connected.
     */
    protected abstract void isTrialEmail(String email);


    /**
     * Called with a login result that carries a token.
     */
    protected abstract void proceedWithSession(ProviderSession session);

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Assigned after super.onCreate has already run initViews; this works because
        // connectAccount reads it only when the confirm button is clicked.
        accountConnector = ContentManager.getInstance();
    }

    @Override
    public void loadIntentExtras() {
        thirdPartyToken = getIntent().getStringExtra(
                "thirdPartyToken");
    }

    @Override
    protected boolean hasPendingEmailChange() {
        // Always false, so the base onResume never refills the e-mail field from stored settings
        // on this screen.
        return false;
    }

    @Override
    protected void initViews() {
        getLayoutHelper().setContentLayout(R.layout.connect_layout);
        // Must follow setContentLayout, because binding looks the two required views up in the
        // inflated layout and fails if they are not there yet.
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.info))
                .setText(setupEditorActions());

        Button confirmButton = (Button) findViewById(R.id.account_creation_signin_confirm);
        confirmButton.setOnClickListener(new ConnectClickListener());

        View loginView = findViewById(R.id.account_creation_connect_login);
        // With a stored token the separate login option is hidden; otherwise its clicks go to
        // ConnectLoginClickListener.
        if (AuthTokenStore.getInstance(this).hasToken()) {
            loginView.setVisibility(View.GONE);
        } else {
            loginView.setOnClickListener(new ConnectLoginClickListener(this));
        }

        findViewById(R.id.connect_forgot_password_btn).setOnClickListener(
                new ForgotPasswordListener());
        // Needs the bound fields, so it has to stay after ButterKnife.bind.
        showHidePasswordButton.setPasswordTextView(passwordText);
    }

    public Cancellable getPendingCallback() {
        return pendingCallback;
    }

    private void connectAccount() {
        ConnectResponseCallback callback = new ConnectResponseCallback();
        // Stored before the request starts, so the callback can be reached through
        // getPendingCallback while the request runs.
        pendingCallback = callback;
        accountConnector.connectAccount(this, getEmail(), getPassword(), callback);
        showProgressDialog(callback);
    }

    private void showProgressDialog(Cancellable callback) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        // Key 6 of the static map is shared by every sign-in activity, and dismissProgressDialog
        // reads the same key. A newer progress dialog replaces the older entry, and the weak
        // reference lets a closed dialog be collected.
        dialogRefs.put(6, new WeakReference<Dialog>(progressDialog));
        progressDialog.setTitle(getString(R.string.loading_label));
        // The back button cancels through ConnectCancelListener, but a touch outside the dialog
        // does not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new ConnectCancelListener(this));

        progressDialog.show();
    }

    private void showErrorDialog(String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error);
        builder.setMessage(error);
        builder.setNegativeButton(R.string.ok, new ErrorDialogDismissListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void dismissProgressDialog() {
        // get() yields null once the dialog has been collected, hence the check before dismissing.
        final Dialog dialog = dialogRefs.get(6).get();
        if (dialog != null) {
            Toaster.dismiss(dialog);
        }
    }

    class ConnectClickListener implements View.OnClickListener {

        private ConnectClickListener() {
        }

        @Override
        public void onClick(View v) {
            connectAccount();
        }
    }

    class ConnectResponseCallback extends LoadCallback<UserAccountDetailsResponse> implements Cancellable {
        private boolean cancelled;

        private ConnectResponseCallback() {
        }

        /**
         * A result that arrives after onCancel is dropped without touching the UI. A null response
         * is handled as FAIL_NO_CONTENT_BODY.
         */
        @Override
        public void onSuccess(UserAccountDetailsResponse response) {
            if (cancelled) {
                return;
            }
            pendingCallback = null;
            if (response == null) {
                handleFailure(UserAccountDetailsResponse.Status.FAIL_NO_CONTENT_BODY);
                return;
            }

            UserAccountDetailsResponse.Status status = response.getStatus();

            // On SUCCESS only the subclass hook runs, with the e-mail from the account details;
            // every other status goes to handleFailure.
            if (status.equals(UserAccountDetailsResponse.Status.SUCCESS)) {
                String newEmail = response.getAccountDetails().getEmail();

                isTrialEmail(newEmail);
            } else {
                handleFailure(status);
            }
        }


        @Override
        public void onError(Exception error) {
            if (cancelled) {
                return;
            }
            pendingCallback = null;
            final UserAccountDetailsResponse.Status status;
            // The exception message is mapped to a status by Status.getStatus; a null error or a
            // null message both become UNKNOWN.
            if (error != null && error.getMessage() != null) {
                status = UserAccountDetailsResponse.Status.getStatus(error.getMessage(), null);
            } else {
                status = UserAccountDetailsResponse.Status.UNKNOWN;
            }
            handleFailure(status);
        }

        @Override
        public void onCancel() {
            // Setting the flag makes any later onSuccess or onError return at once.
            cancelled = true;
            pendingCallback = null;
        }

        /**
         * Closes the progress dialog first. FAIL_INVALID_PASSWORD shows wrong_password with
         * findpassword_label formatted into it. Any other status shows createNoConnectionDialog's
         * text, which is empty unless a subclass overrides it.
         */
        private void handleFailure(UserAccountDetailsResponse.Status status) {
            dismissProgressDialog();
            if (status.equals(UserAccountDetailsResponse.Status.FAIL_INVALID_PASSWORD)) {
                final String params = getString(R.string.findpassword_label);
                String wrongPassword = String.format(getString(R.string.wrong_password), params);
                showErrorDialog(wrongPassword);
            } else {
                final String connectionErrorMessage = createNoConnectionDialog();
                showErrorDialog(connectionErrorMessage);
            }
        }
    }

    /**
     * Handles the ProviderSession login. A session whose token is null or empty shows
     * createPartialProvisionedDialog's message; any other session is passed to proceedWithSession
     * once the progress dialog is closed.
     */
    public class ConnectLoginCallback extends LoadCallback<ProviderSession> implements Cancellable {
        private boolean cancelled;

        @Override
        public void onSuccess(ProviderSession result) {
            if (cancelled) {
                return;
            }
            pendingCallback = null;
            dismissProgressDialog();
            if (TextUtils.isEmpty(result.getToken())) {
                showErrorDialog(createPartialProvisionedDialog());
            } else {
                proceedWithSession(result);
            }
        }

        @Override
        public void onError(Exception error) {
            if (cancelled) {
                return;
            }
            pendingCallback = null;
            dismissProgressDialog();
            showErrorDialog(createPartialProvisionedDialog());
        }

        @Override
        public void onCancel() {
            cancelled = true;
            pendingCallback = null;
        }
    }
}
