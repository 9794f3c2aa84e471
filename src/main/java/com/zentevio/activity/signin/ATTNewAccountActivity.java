/*
 * Account-creation screen. initViews builds the layout, enables the create button with
 * CreateAccountClickListener and sends the terms and privacy links to view intents. The static
 * call* methods and getProgressBar give outside listener classes access to private members.
 * validateForm fills validationMessage, which buildValidationDialog then shows, so validation has
 * to run first. showWebDialog opens a web view limited to the allowedUrlPatterns.
 */
package com.zentevio.activity.signin;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.zentevio.R;
import com.zentevio.fragment.dialog.AlertDialogFragment;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import common.Toaster;
import common.IdConverter;
import common.CreateAccountClickListener;
import common.InvalidFormDialogFragment;
import common.ValidationDialogOkListener;
import common.AccountCreatedSignInListener;

public class ATTNewAccountActivity extends ASigninActivity {

    /**
     * Regular expressions passed to the web view as allowed patterns; the leading and trailing
     * ".*" let each one match anywhere in a URL.
     */
    private static final String[] allowedUrlPatterns = {
            ".*carrier\\.example.*",
            ".*support-desk\\.example.*",
            ".*privacy_policy.*",
            ".*attTermsText.*",
    };

    private ProgressBar progressBar;
    /**
     * Set by validateForm, null when the form passed, and read by buildValidationDialog.
     */
    private String validationMessage;

    // Static access to the private members below
    public static AlertDialog callBuildValidationDialog(ATTNewAccountActivity activity, DialogFragment parent) {
        return activity.buildValidationDialog(parent);
    }

    public static boolean callValidateForm(ATTNewAccountActivity activity) {
        return activity.validateForm();
    }

    public static boolean callIsSignInUrl(ATTNewAccountActivity activity, String url) {
        return activity.isSignInUrl(url);
    }

    public static void callShowInvalidFormDialog(ATTNewAccountActivity activity) {
        activity.showInvalidFormDialog();
    }

    public static boolean callIsWebUrl(ATTNewAccountActivity activity, String url) {
        return activity.isWebUrl(url);
    }

    public static ProgressBar getProgressBar(ATTNewAccountActivity activity) {
        return activity.progressBar;
    }

    public static void callShowWebDialog(ATTNewAccountActivity activity, String url) {
        activity.showWebDialog(url);
    }

    public static void callShowAccountCreatedDialog(ATTNewAccountActivity activity) {
        activity.showAccountCreatedDialog();
    }

    @Override
    protected void initViews() {
        getLayoutHelper().setContentLayout(R.layout.new_account_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        final Button createAccountButton = (Button) findViewById(R.id.new_account_create_button);
        // Enabled again on every initViews, including the rebuild after a configuration change.
        createAccountButton.setEnabled(true);
        createAccountButton.setOnClickListener(new CreateAccountClickListener(this));

        findViewById(R.id.create_account_terms_link).setOnClickListener(new TermsLinkListener());
        findViewById(R.id.create_account_txt_privacy_policy).setOnClickListener(new PrivacyLinkListener());
    }

    private void showInvalidFormDialog() {
        final AlertDialogFragment dialog = new InvalidFormDialogFragment(this);
        dialog.setCancelable(true);
        dialog.show(getFragmentManager(), "invalidFormErrorDialog");
    }

    private AlertDialog buildValidationDialog(DialogFragment parent) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.memberinfovalidation_title)
                .setMessage(validationMessage)
                .setPositiveButton(R.string.errordialog_button_ok, new ValidationDialogOkListener(this, parent));
        return builder.create();
    }

    private boolean isWebUrl(String url) {
        return Pattern.matches("^https?://.+$", url);
    }

    /**
     * For example, password "abc" with retype "abd" adds both the mismatch and the too-short
     * labels, giving invalid_form followed by "\n- " and each label. An invalid e-mail shows up in
     * the message only when a password check also fails, because the message is built only on
     * failure.
     */
    private boolean validateForm() {
        validationMessage = null;
        final List<String> errorFields = new LinkedList<>();
        boolean fieldsValid = true;

        // listed, but does not fail the form on its own
        if (!IdConverter.isValidEmail(getEmail())) {
            errorFields.add(getString(R.string.email));
        }

        if (getPassword() != null && getRetypedPassword() != null) {
            if (!getPassword().equals(getRetypedPassword())) {
                errorFields.add(getString(R.string.password_mismatch_field_label));
                fieldsValid = false;
            }

            // At least six characters: a five-character password fails.
            if (getPassword().length() < 6) {
                errorFields.add(getString(R.string.invalid_password_label));
                fieldsValid = false;
            }
        } else {
            errorFields.add(getString(R.string.invalid_password_label));
            fieldsValid = false;
        }


        if (!fieldsValid) {
            validationMessage = getString(R.string.invalid_form);
            for (String fieldName : errorFields) {
                validationMessage += "\n- " + fieldName;
            }
        }


        return fieldsValid;
    }

    private String getRetypedPassword() {
        // No null check, so the layout must contain the retype field.
        return ((EditText) findViewById(R.id.new_account_create_password_retype)).getText().toString();
    }

    public class PrivacyLinkListener implements View.OnClickListener {

        protected PrivacyLinkListener() {
        }

        @Override
        public void onClick(View v) {

            final Uri uri = Uri.parse(getText(R.string.account_creation_privacy_policy).toString());
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public class TermsLinkListener implements View.OnClickListener {

        protected TermsLinkListener() {
        }

        @Override
        public void onClick(View v) {
            final Uri uri = Uri.parse(getText(R.string.account_creation_terms).toString());
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private void showWebDialog(String url) {
        Toaster.openWebView(this, url, getString(R.string.shared_rate_plan_error_title), true, allowedUrlPatterns);
    }

    private boolean isSignInUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }

        return (url.startsWith("rhap://") && url.contains("action=signin"));
    }

    private void showAccountCreatedDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.newaccount_membercreationsuccessful);
        builder.setMessage(R.string.newaccount_signinmessage);
        // Not cancelable, so only the sign-in button closes the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.newaccount_signin, new AccountCreatedSignInListener(this));
        builder.create().show();
    }
}
