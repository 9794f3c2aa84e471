/*
 * Base activity for the sign-in screens. onCreate settles the upgrade-flow exit action, then calls
 * loadIntentExtras, the subclass's initViews, the key and scroll listeners and the auto sign-in,
 * in that order, because the listeners look up views that initViews creates. A sign-in reads the
 * text fields, checks offline mode and calls LoginManager with a SignInResultListener. An Ok
 * result runs onSignInSuccess, which either finishes or starts a library sync. The static
 * dialogRefs map is shared by all instances and subclasses.
 */
package com.zentevio.activity.signin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.fragment.dialog.AlertDialogFragment;
import com.zentevio.fragment.dialog.RhapsodyDialogFragment;
import com.zentevio.onboarding.activity.WelcomeActivity;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.Map;

import common.SignInHooks;
import common.UpgradeFlow;
import common.AppConfig;
import com.zentevio.reporting.event.screen.Screen;
import common.TrackingEvent;
import common.Analytics;
import common.AppState;
import common.Toaster;
import common.ScreenLauncher;
import com.zentevio.util.AppSettings;
import common.PartialProvisionedDialogFragment;
import common.PostSignInCallback;
import common.NoConnectionDialogFragment;
import common.EmailKeyListener;
import common.PasswordKeyListener;
import common.FieldFocusScrollListener;
import common.FieldClickScrollListener;
import common.FieldTextScrollWatcher;
import common.EmailEditorActionListener;
import common.PasswordEditorActionListener;
import com.zentevio.login.LoginManager;
import common.ContentManager;

public abstract class ASigninActivity extends BaseActivity {

    /**
     * Keyed by dialog id; weak references let closed dialogs be collected while the map stays
     * static.
     */
    static Map<Integer, Reference<Dialog>> dialogRefs = new HashMap<>();
    /**
     * Replaced on every performSignIn call, so it holds only the latest attempt's callback.
     */
    public LoginManager.SigninCallback signInCallback;

    // Static access to the private openWelcome()
    public static void callOpenWelcome(ASigninActivity activity) {
        activity.openWelcome();
    }

    // Static access to the private finishActivity()
    public static void callFinishActivity(ASigninActivity activity) {
        activity.finishActivity();
    }

    public void signIn() {
        final String email = getEmail();
        final String password = getPassword();
        performSignIn(email, password);
    }

    /**
     * In offline mode the no-connection dialog (id 0) is shown and no login is attempted.
     */
    private void performSignIn(String email, String password) {
        if (AppConfig.isOfflineMode()) {
            createDialog(0);
            return;
        }

        // hasEmailInput checks the e-mail field, not the email argument, so an auto sign-in saves
        // its stored e-mail only when the field already holds text.
        if (hasEmailInput()) {
            AppSettings.saveSignInEmail(email);
        }
        signInCallback = createSignInListener();
        getDependencies().getLoginManager().login(this, email, password, getAccessToken(), true, signInCallback);
    }

    /**
     * True when the e-mail field, after prefix stripping, is non-empty; a missing field gives ""
     * and so false.
     */
    protected boolean hasEmailInput() {
        return !TextUtils.isEmpty(getEmail());
    }

    protected abstract void initViews();

    protected SignInResultListener createSignInListener() {
        return new SignInResultListener();
    }

    /**
     * Id 0 maps to the no-connection dialog and 5 to the partial-provisioned one; all other ids go
     * to BaseActivity. Both helpers show the fragment before returning it.
     */
    @Override
    public RhapsodyDialogFragment createDialog(int id) {
        switch (id) {
            case 0:
                return createNoConnectionDialog();

            case 5:
                return createPartialProvisionedDialog();

            default:
                return super.createDialog(id);
        }
    }

    private RhapsodyDialogFragment createPartialProvisionedDialog() {
        final AlertDialogFragment dialogFragment = new PartialProvisionedDialogFragment(this);
        dialogFragment.show(getFragmentManager(), "attPartialProvisionedErrorDialogFragment");
        return dialogFragment;
    }

    private RhapsodyDialogFragment createNoConnectionDialog() {
        final AlertDialogFragment dialogFragment = new NoConnectionDialogFragment(this);
        dialogFragment.show(getFragmentManager(), "noConnectionDialogFragment");
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extra takes precedence over the stored action. The stored action is cleared
        // in every case, and the upgrade flow is cleared when no action exists or it equals "exit"
        // ignoring case. For example, "EXIT" clears the flow, while "stay" clears only the stored
        // action.
        String upgradeFlowExitAction = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("upgradeFlowExitAction")) {
            upgradeFlowExitAction = (String) extras.get("upgradeFlowExitAction");
        }
        if (upgradeFlowExitAction == null) {
            upgradeFlowExitAction = AppSettings.getUpgradeFlowExitAction();
        }

        AppSettings.clearUpgradeFlowExitAction();

        if (upgradeFlowExitAction == null || upgradeFlowExitAction.equalsIgnoreCase("exit")) {
            AppSettings.clearUpgradeFlow();
        }

        // Extras are loaded before initViews so subclasses can use them while building views; the
        // listener setup needs the views that initViews creates.
        loadIntentExtras();

        initViews();
        setupKeyListeners();
        setupFieldListeners();

        // if we have a token, automatically kick off the signin flow
        autoSignInIfNeeded();
        finishSetup();
    }

    public void loadIntentExtras() {
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        final MenuItem menuSearch = menu.findItem(R.id.menuitem_search);
        // The menu must contain menuitem_search (BaseActivity inflates it), or this line throws.
        menuSearch.setVisible(false);
        return true;
    }

    /**
     * Each view may be absent in a given layout, so the listeners are attached only to the fields
     * that exist; the buttons are passed on even when null.
     */
    private void setupKeyListeners() {
        final TextView emailText = (TextView) findViewById(R.id.account_creation_signin_email_input);
        final TextView passwordText = (TextView) findViewById(R.id.account_creation_signin_password_input);
        final Button signinButton = (Button) findViewById(R.id.account_creation_signin_signin);
        final Button confirmButton = (Button) findViewById(R.id.account_creation_signin_confirm);
        if (null != emailText) {
            emailText.setOnKeyListener(new EmailKeyListener(this, passwordText));
        }

        if (null != passwordText) {
            passwordText.setOnKeyListener(new PasswordKeyListener(this, confirmButton, signinButton));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayUseLogoEnabled(true);

        // Refills the e-mail field with the original e-mail, falling back to AppSettings.getEmail
        // when that is empty.
        if (hasPendingEmailChange()) {
            String newEmail = AppSettings.getOriginalEmail();
            if (TextUtils.isEmpty(newEmail)) {
                newEmail = AppSettings.getEmail();
            }
            setTextById(R.id.account_creation_signin_email_input, stripTrialPrefix(this, newEmail));
        }

        // Runs on every resume; setupFieldScroll's tag check keeps the text watcher from being
        // added a second time.
        setupFieldListeners();
        AppState.getInstance().refresh();
        Analytics.trackScreen(Screen.SIGN_IN);
    }

    @Override
    protected void onPause() {
        // Leaving the screen cancels any login in flight and hides the keyboard for whichever
        // fields exist.
        getDependencies().getLoginManager().cancelLogin();
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            if (null != findViewById(R.id.account_creation_signin_password_input)) {
                imm.hideSoftInputFromWindow(
                        ((EditText) findViewById(R.id.account_creation_signin_password_input)).getWindowToken(),
                        0
                );
            }

            if (null != findViewById(R.id.account_creation_signin_email_input)) {
                imm.hideSoftInputFromWindow(
                        ((EditText) findViewById(R.id.account_creation_signin_email_input)).getWindowToken(),
                        0
                );
            }
        }

        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The old field references are taken before initViews replaces the content, so their text
        // can be copied into the new views.
        final TextView emailText = (TextView) findViewById(R.id.account_creation_signin_email_input);
        final TextView passwordText = (TextView) findViewById(R.id.account_creation_signin_password_input);

        initViews();
        setupKeyListeners();

        // put the field contents back into the rebuilt views
        if (null != emailText && null != passwordText) {
            String email = emailText.getText().toString();
            final String password = passwordText.getText().toString();

            setTextById(R.id.account_creation_signin_email_input, stripTrialPrefix(this, email));
            setTextById(R.id.account_creation_signin_password_input, password);

            // Only a change to portrait hides the keyboard; in landscape it stays as it was.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                final InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }

        setupFieldListeners();
        // The mini player (BaseActivity's MiniPlayerFragment) comes back with the new content (onContentChanged).
    }

    @Override
    public boolean onSearchRequested() {
        // Search is disabled here: a toast is shown and false stops the search UI.
        Toast.makeText(this, R.string.search_unavailable, Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    protected boolean isSignInScreen() {
        return true;
    }

    protected boolean hasValidCredentials(final String email, final String password) {
        // Both values must be non-empty; null counts as empty.
        return !TextUtils.isEmpty(email) && !TextUtils.isEmpty(password);
    }

    protected boolean hasAnyCredential(final String email, final String password) {
        // True if either value is non-null, even an empty string.
        return null != email || null != password;
    }

    protected boolean hasPendingEmailChange() {
        final String originalEmail = AppSettings.getOriginalEmail();

        final boolean originalEmailIsTrial = isTrialEmail(originalEmail);
        if (originalEmailIsTrial) {
            return false;
        }

        if (AppSettings.getPendingProfileUpdate() != null) {
            return false;
        }

        final String newEmail = AppSettings.getNewEmail();

        return null == originalEmail ||
                null == newEmail ||
                !originalEmail.equalsIgnoreCase(newEmail);
    }

    private boolean isTrialEmail(String email) {
        // Null or empty counts as not trial; the address is trimmed before the fixed suffix check.
        if (TextUtils.isEmpty(email)) {
            return false;
        }

        email = email.trim();

        return email.endsWith("@placeholder-account.example");
    }

    protected void setupFieldListeners() {
        setupFieldScroll((TextView) findViewById(R.id.account_creation_signin_email_input));
        setupFieldScroll((TextView) findViewById(R.id.account_creation_signin_password_input));
    }

    /**
     * Does nothing when the field is absent. The focus and click listeners are simply replaced on
     * each call. The tag under R.id.scrollView marks a field that already has a text watcher,
     * because addTextChangedListener adds another watcher each time.
     */
    private void setupFieldScroll(TextView textView) {
        if (textView == null) {
            return;
        }

        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.setSmoothScrollingEnabled(true);

        textView.setOnFocusChangeListener(new FieldFocusScrollListener(this, scrollView));
        textView.setOnClickListener(new FieldClickScrollListener(this, scrollView));
        if (textView.getTag(R.id.scrollView) == null) {
            textView.addTextChangedListener(new FieldTextScrollWatcher(this, scrollView));
            textView.setTag(R.id.scrollView, Boolean.TRUE);
        }
    }

    public int getDebounceDelay() {
        return 1000;
    }

    /**
     * Returns the field text with the prefix stripped, or "" when the layout has no e-mail field.
     */
    public String getEmail() {
        if (null != findViewById(R.id.account_creation_signin_email_input)) {
            final String email = ((EditText) findViewById(R.id.account_creation_signin_email_input)).getText().toString();
            return stripTrialPrefix(this, email);
        } else {
            return "";
        }
    }

    public String getPassword() {
        if (null != findViewById(R.id.account_creation_signin_password_input)) {
            return ((EditText) findViewById(R.id.account_creation_signin_password_input)).getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Overridable source of the token that performSignIn passes to the login call.
     */
    protected String getAccessToken() {
        return AppSettings.getLoginToken();
    }

    private void setTextById(int id, String text) {
        if (null != findViewById(id)) {
            ((TextView) findViewById(id)).setText(text);
        }
    }

    /**
     * No null checks here, so the layout must contain all three views.
     */
    protected void setupClickListeners() {
        findViewById(R.id.account_creation_signin_signin)
                .setOnClickListener(new SignInEmailListener());
        findViewById(R.id.forgot_password_btn)
                .setOnClickListener(new ForgotPasswordListener());
        findViewById(R.id.account_creation_signin_txt)
                .setOnClickListener(new OpenTermsListener());
    }

    private void setupEditorActions() {
        ((EditText) findViewById(R.id.account_creation_signin_email_input))
                .setOnEditorActionListener(new EmailEditorActionListener(this));
        ((EditText) findViewById(R.id.account_creation_signin_password_input))
                .setOnEditorActionListener(new PasswordEditorActionListener(this));
    }

    protected void setupViews() {
        setupClickListeners();
        setupEditorActions();
    }

    /**
     * Sets result code 721 and runs the sign-in hooks. If the upgrade flow's start time counts as
     * expired, the screen finishes at once; otherwise the library sync continues in
     * PostSignInCallback.
     */
    protected void onSignInSuccess() {
        setResult(721, new Intent());
        SignInHooks.onSignedIn(getApplicationContext());

        final boolean upgradeFlowActiveExpired = UpgradeFlow.isExpired(this, AppSettings.getUpgradeFlowStartTime());
        if (upgradeFlowActiveExpired) {
            finishActivity();
            return;
        }

        ContentManager.getInstance().syncLibrary(0, 1, new PostSignInCallback(this));
    }

    /**
     * Cancels any login and dismisses the Toaster's dialogs before finishing.
     */
    private void finishActivity() {
        getDependencies().getLoginManager().cancelLogin();
        Toaster.dismissAll(this);
        finish();
    }

    private void openWelcome() {
        getDependencies().getLoginManager().cancelLogin();
        // The welcome screen is started before finish, so it replaces this one.
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }

    protected void autoSignInIfNeeded() {
        final String accessToken = AppSettings.getLoginToken();
        // Runs only with a stored login token, no login already running and offline mode off. It
        // signs in with the stored original e-mail and a null password.
        if (!TextUtils.isEmpty(accessToken) && !getDependencies().getLoginManager().isLoggingIn() && !AppConfig.isOfflineMode()) { // it wasn't already connecting.
            final String email = AppSettings.getOriginalEmail();
            performSignIn(email, null);
        }
    }

    @Override
    public boolean shouldNotShowMiniPlayer() {
        return false;
    }

    private String stripTrialPrefix(Context context, String email) {
        if (!TextUtils.isEmpty(email) && context.getPackageName().equals("com.prirara.vivomusica")) {
            final String trialPrefix = "55";
            if (email.startsWith(trialPrefix)) {
                email = email.substring(trialPrefix.length(), email.length());
            }
        }
        return email;
    }

    public class ForgotPasswordListener implements View.OnClickListener {

        protected ForgotPasswordListener() {
        }

        @Override
        public void onClick(View v) {
            // The click is tracked before the forgot-password screen opens.
            Analytics.trackEvent(SignInEvent.FORGOT_PASSWORD.event);
            ScreenLauncher.openForgotPassword((Context) ASigninActivity.this);
        }
    }

    public class InitialOfferListener implements View.OnClickListener {

        protected InitialOfferListener() {
        }

        @Override
        public void onClick(View v) {
            ScreenLauncher.openOffer(ASigninActivity.this, ScreenLauncher.OfferType.InitialOffer);
        }
    }

    public class SignInEmailListener implements View.OnClickListener {

        protected SignInEmailListener() {
        }

        @Override
        public void onClick(View view) {
            Analytics.trackEvent(SignInEvent.SIGN_IN_EMAIL.event);
            ASigninActivity.this.signIn();
        }
    }

    public class OpenTermsListener implements View.OnClickListener {

        protected OpenTermsListener() {
        }

        @Override
        public void onClick(View v) {
            // The terms string resource is parsed as a URI and opened with a generic view intent.
            final Uri uri = Uri.parse(getText(R.string.account_creation_terms).toString());
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public class SignInResultListener implements LoginManager.SigninCallback {

        @Override
        public void onSigninResult(LoginManager.SigninCallback.SigninResult result, String message) {
            // Only Ok is acted on; every other result is ignored by this listener.
            switch (result) {
                case Ok:
                    ASigninActivity.this.onSignInSuccess();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Analytics.trackEvent(SignInEvent.BACK.event);
        super.onBackPressed();
    }

    public enum SignInEvent {
        SIGN_IN_EMAIL("signInEmail"),
        SIGN_IN_FACEBOOK("signInFacebook"),
        SIGN_IN_AMAZON("signInAmazon"),
        FORGOT_PASSWORD("forgotPassword"),
        BACK("back");

        public final TrackingEvent event;

        SignInEvent(String event) {
            // Each constant wraps its name in a TrackingEvent tagged with the sign-in screen.
            this.event = new TrackingEvent(Screen.SIGN_IN, event);
        }
    }
}
