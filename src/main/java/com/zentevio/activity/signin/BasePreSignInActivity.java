/*
 * Serves as the base screen for signed-out users: it sends a new user into a sign-up flow and
 * completes any Google in-app purchase made along the way. startSignUp may first check in-app
 * billing eligibility, then chooseSignUpFlow picks email sign-up, a chooser dialog or the home
 * screen from SignUpConfig and which social logins are available. Web order-path flows register a
 * single static local-broadcast receiver, which on success calls onPurchaseCompleted and may save
 * a guid. onActivityResult parses the Google purchase result and adds the subscription to the
 * account, using the IABManager created in onCreate and unbound in onDestroy.
 */
package com.zentevio.activity.signin;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.fragment.dialog.RhapsodyDialogFragment;
import com.zentevio.frictionlesstrial.FrictionlessEligibility;
import com.zentevio.iab.AddSubscriptionAfterGooglePurchaseFailedDialogFragment;
import com.zentevio.iab.AutoSignInAfterGooglePurchaseFailedDialogFragment;
import com.zentevio.iab.IABManager;
import com.zentevio.onboarding.activity.WelcomeActivity;

import common.AddSubscriptionCallback;
import common.AmazonLoginHelper;
import common.AmazonSignUpFlow;
import common.Analytics;
import common.AnonymousAccountCallback;
import common.AnonymousAccountListener;
import common.AppComponent;
import common.CrashReporter;
import common.DialogUtils;
import common.DownloadLocationPrefs;
import common.EmailSignUpFlow;
import common.ErrorDialogListener;
import common.ErrorEvent;
import common.FacebookCredentialsCallback;
import common.FacebookHelper;
import common.FacebookLoginCallback;
import common.FrictionlessTrialHelper;
import common.GoogleIabEligibilityCallback;
import common.GuidLoginCallback;
import com.zentevio.util.RequestCodes;
import common.Navigator;
import common.PageInfo;
import common.PageKey;
import common.Requests;
import common.SessionHelper;
import common.SignInFailedListener;
import common.SignInNotifier;
import common.SignUpConfig;
import common.SupportLauncher;
import common.TokenSignUpFlow;

public abstract class BasePreSignInActivity extends BaseActivity implements SignUpChooserDialogFragment.Listener, IABManager.PurchaseIntentLauncher, SignInActivity {
    /**
     * Each step pairs a page with a part name into a PageKey built once when the enum loads, so
     * SIGN_IN and SIGN_UP share one page and the remaining steps share another.
     */
    protected enum SignUpStep {
        SIGN_IN(PageInfo.SIGN_IN_SIGN_UP, "signIn"),
        SIGN_UP(PageInfo.SIGN_IN_SIGN_UP, "signUp"),
        SIGN_UP_FACEBOOK(PageInfo.SIGN_UP, "signUpFacebook"),
        SIGN_UP_AMAZON(PageInfo.SIGN_UP, "signUpAmazon"),
        SIGN_UP_EMAIL(PageInfo.SIGN_UP, "signUpEmail"),
        BACK(PageInfo.SIGN_UP, "back");

        public final PageKey analyticsPage;

        SignUpStep(PageInfo page, String part) {
            analyticsPage = new PageKey(page, part);
        }
    }

    /**
     * Static, so one receiver is shared across instances of the activity; it is an inner class and
     * so holds the activity that created it.
     */
    private static OrderPathReceiver purchaseReceiver;
    private IABManager iabManager;
    private SignUpChooserDialogFragment signUpChooser;
    private SessionHelper sessionHelper;
    /**
     * Reassigned by each showProgressDialog call; ensureProgressDialog creates a dialog only while
     * this is null.
     */
    private RhapsodyDialogFragment progressDialog = null;

    @Override
    protected boolean isSignInRequired() {
        return false;
    }

    @Override
    public boolean isFinishOnBack() {
        return false;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iabManager = getDependencies().createIabManager(this);
        sessionHelper = getDependencies().getSessionHelper();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The chooser is dismissed on pause; showSignUpChooser shows it again only while this
        // activity is in the foreground.
        if (signUpChooser != null) {
            signUpChooser.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        if (iabManager != null) {
            iabManager.unBind();
        }
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Every item, including any the superclass added, is hidden and disabled first, so help is
        // the only visible action; the menu must contain action_help or setVisible fails on null.
        super.onPrepareOptionsMenu(menu);
        hideAllMenuItems(menu);
        MenuItem help = menu.findItem(R.id.action_help);
        help.setVisible(true);
        help.setEnabled(true);
        return true;
    }

    private void hideAllMenuItems(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(false);
            item.setEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_help) {
            Navigator.showHelp(this);
        }
        // Help is also passed to the superclass, so base handling still runs after the help screen
        // opens.
        return super.onOptionsItemSelected(item);
    }

    public void startHomeActivity() {
        startActivity(new Intent(this, AppComponent.getInstance().getHomeActivityClass()));
    }

    public void startSignUp() {
        Analytics.track(SignUpStep.SIGN_UP.analyticsPage);
        // The progress dialog opens before the eligibility decision and is closed in
        // finishSignUpFlow.
        progressDialog = showProgressDialog(1002);
        boolean hasUserGuard = getDependencies().getAccountManager().getAccount(this).hasUserGuard();
        // The Google IAB check is skipped when the stored carrier-billing flag is true or the
        // account has no user guard; otherwise GoogleIabEligibilityCallback, given this activity,
        // takes over.
        if (DownloadLocationPrefs.getBoolean(this, "/Settings/IsEligibleForCarrierBilling") || !hasUserGuard) {
            finishSignUpFlow();
        } else {
            iabManager.checkIsEligibleForGoogleIAB(new GoogleIabEligibilityCallback(this));
        }
    }

    public void showSupport() {
        SupportLauncher.launch(this);
        new SignInNotifier(getApplicationContext()).send();
    }

    private void finishSignUpFlow() {
        // The session is marked inactive before a flow is chosen, and the dialog from startSignUp
        // is closed.
        sessionHelper.setActive(false);
        DialogUtils.dismiss(progressDialog);
        chooseSignUpFlow();
    }

    public void chooseSignUpFlow() {
        // Order matters: email config wins, then partner config, then the chooser if Facebook or
        // Amazon login is available, else email. With neither config set and only Amazon
        // available, the chooser is shown.
        if (SignUpConfig.useEmailSignUp(this)) {
            startEmailSignUp();
        } else if (SignUpConfig.usePartnerSignUp(this)) {
            chooseSignUpMethod();
        } else if (FacebookHelper.isAvailable() || AmazonLoginHelper.isAvailable()) {
            showSignUpChooser();
        } else {
            startEmailSignUp();
        }
    }

    @Override
    public void onSignUpWithEmail() {
        Analytics.track(SignUpStep.SIGN_UP_EMAIL.analyticsPage);
        startEmailSignUp();
    }

    protected void startEmailSignUp() {
        // A null guid means a successful order path here calls onPurchaseCompleted but saves
        // nothing.
        registerPurchaseReceiver(null);
        new EmailSignUpFlow().start(this);
    }

    private void chooseSignUpMethod() {
        // The chooser is shown in both outer branches; the user goes straight home only when
        // neither chooser flag is set and skipSignUp is true.
        if (SignUpConfig.showChooserFirst(this) || SignUpConfig.showChooserForPartner(this)) {
            showSignUpChooser();
        } else if (SignUpConfig.skipSignUp(this)) {
            startHomeActivity();
        } else {
            showSignUpChooser();
        }
    }

    private void showSignUpChooser() {
        // Only show the chooser while this activity is in the foreground.
        if (BaseActivity.getForegroundActivity() == this) {
            signUpChooser = new SignUpChooserDialogFragment();
            signUpChooser.show(getFragmentManager(), "SignUp Chooser dialog fragment");
            // The listener is attached after show, on the same fragment instance kept in
            // signUpChooser.
            signUpChooser.setListener(this);
        }
    }

    @Override
    public void onSignUpWithFacebook() {
        Analytics.track(SignUpStep.SIGN_UP_FACEBOOK.analyticsPage);
        signUpWithFacebook();
    }

    private void signUpWithFacebook() {
        FacebookHelper.login(this, new FacebookLoginCallback(this));
    }

    private void loginWithFacebook(String accessToken) {
        loginWithFacebookToken(accessToken);
    }

    private void ensureProgressDialog() {
        // Reuses an existing dialog instead of stacking another, with the same dialog id
        // startSignUp uses.
        if (progressDialog == null) {
            progressDialog = showProgressDialog(1002);
        }
    }

    private void loginWithFacebookToken(String facebookOAuthToken) {
        // Unlike ensureProgressDialog, this always shows a new dialog and overwrites the field;
        // the callback gets the original token as well as the activity.
        progressDialog = showProgressDialog(906);
        getDependencies().getAccountService().getLogInCredentialsUsingFacebookToken(this, facebookOAuthToken, new FacebookCredentialsCallback(this, facebookOAuthToken));
    }

    public void startSignUpWithToken(String token) {
        // The token becomes the receiver's completion target, so a successful order path saves it
        // with DownloadLocationPrefs.saveGuid.
        registerPurchaseReceiver(token);
        new TokenSignUpFlow(token).start(this);
    }

    private void showErrorDialog() {
        // The dialog is built on whichever activity is in front, which may not be this one, and
        // nothing is shown when none is.
        BaseActivity activity = getForegroundActivity();
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.authentication_error));
            builder.setMessage(getString(R.string.in_app_authentication_error));
            builder.setNeutralButton(R.string.ok, new ErrorDialogListener(this));
            builder.create().show();
        }
    }

    @Override
    public void onSignUpWithAmazon() {
        Analytics.track(SignUpStep.SIGN_UP_AMAZON.analyticsPage);
        new AmazonSignUpFlow().start(this);
    }

    @Override
    public void onChooserBack() {
        // Backing out of the chooser only records analytics; no navigation happens here.
        Analytics.track(SignUpStep.BACK.analyticsPage);
    }

    protected void showSignInFailedPrompt() {
        Navigator.showDialog(this, R.string.notification_sign_in_error_title, R.string.notification_sign_in_error_message, new SignInFailedListener(this));
    }

    private void registerPurchaseReceiver(String userGuid) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.prirara.OrderPathWebView.TaskCompletedSuccessfully");
        filter.addAction("com.prirara.OrderPathWebView.TaskFailOrCancelled");
        // Any earlier receiver is unregistered first, so only the newest one, bound to this
        // instance and guid, listens for the two actions.
        if (purchaseReceiver != null) {
            localBroadcastManager.unregisterReceiver(purchaseReceiver);
        }
        purchaseReceiver = new OrderPathReceiver(userGuid);
        localBroadcastManager.registerReceiver(purchaseReceiver, filter);
    }

    protected void unregisterPurchaseReceiver() {
        if (purchaseReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(purchaseReceiver);
            purchaseReceiver = null;
        }
    }

    /**
     * Empty hook; the receiver calls it on success before saving the guid.
     */
    protected void onPurchaseCompleted() {
    }

    public void goToWelcome() {
        startActivity(new Intent(this, WelcomeActivity.class));
        // Finishing keeps Back from returning to this screen after Welcome opens.
        finish();
    }

    /**
     * Both entry points forward to requestAnonymousAccount, which subclasses may override.
     */
    protected final void startAnonymousAccount(AnonymousAccountListener callback) {
        requestAnonymousAccount(callback);
    }

    protected final void startAnonymousAccountAlt(AnonymousAccountListener callback) {
        requestAnonymousAccount(callback);
    }

    protected void requestAnonymousAccount(AnonymousAccountListener callback) {
        ensureProgressDialog();
        // The callback gets this activity twice, in two roles, plus the caller's listener.
        getDependencies().getAccountService().getAnonymousAccount(true, new AnonymousAccountCallback(this, this, callback));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.GOOGLE_PURCHASE) {
            // Only RESULT_OK (-1) proceeds; any other result is logged and the progress dialog is
            // left as is.
            if (resultCode == -1) {
                try {
                    ensureProgressDialog();
                    // The extra holds JSON for PurchaseData, whose developerPayload is itself JSON
                    // carrying the userGuid. Null data, a missing extra or unparseable JSON throws
                    // here or at pd and lands in the catch, which logs and dismisses the dialog.
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    IABManager.PurchaseData pd = new Gson().fromJson(purchaseData, IABManager.PurchaseData.class);
                    if (pd.wasSuccessfulPurchase()) {
                        addSubscriptionAfterPurchase(new Gson().fromJson(pd.developerPayload, IABManager.RhapsodyDeveloperPayload.class).userGuid, pd.purchaseToken, pd.productId);
                    } else {
                        // An unsuccessful purchase state is reported both as a crash log and an
                        // analytics event, then the dialog is closed.
                        CrashReporter.logException(new Exception("IAB Error: IAB purchase was unsuccessful with purchaseState " + pd.purchaseState));
                        Analytics.track(ErrorEvent.create("IAB purchase was unsuccessful with purchaseState " + pd.purchaseState));
                        DialogUtils.dismiss(progressDialog);
                    }
                } catch (Exception e) {
                    Analytics.track(ErrorEvent.create("Exception after purchase " + e.getMessage()));
                    CrashReporter.logException(new Exception("IAB Error: " + e.getMessage(), e));
                    DialogUtils.dismiss(progressDialog);
                }
            } else {
                CrashReporter.logException(new Exception("IAB Error: onActivityResult resultCode was " + resultCode));
            }
        } else if (requestCode == RequestCodes.ORDER_PATH && resultCode == 0 && purchaseReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(purchaseReceiver);
            purchaseReceiver = null;
        } else {
            // Login results are rewrapped by prepareResultIntent(false, data) before the base
            // class sees them; other codes pass through unchanged.
            super.onActivityResult(requestCode, resultCode, isLoginRequestCode(requestCode) ? prepareResultIntent(false, data) : data);
        }
    }

    public void addSubscriptionAfterPurchase(String userGuid, String purchaseToken, String productId) {
        ensureProgressDialog();
        // The subscription is attached to the guid from the purchase payload; the callback keeps
        // all three values, for example to show the add-subscription failure dialog.
        getDependencies().getAccountService().addGoogleIabSubscriptionToAccount(getApplicationContext(), userGuid, purchaseToken, productId, new AddSubscriptionCallback(this, userGuid, purchaseToken, productId));
    }

    public void loginWithGuid(String guid) {
        SignInNotifier notifier = new SignInNotifier(this);
        // Signs in with the guid alone; the callback receives the notifier and the guid.
        getDependencies().getLoginService().loginUserWithGuidOnly(guid, new GuidLoginCallback(this, notifier, guid));
    }

    private void showAddSubscriptionFailedDialog(String userGuid, String iabPurchaseToken, String productId) {
        // Closes progress first so the failure dialog, which carries the purchase details, is not
        // covered.
        DialogUtils.dismiss(progressDialog);
        DialogUtils.show(this, 1019, AddSubscriptionAfterGooglePurchaseFailedDialogFragment.newInstance(userGuid, iabPurchaseToken, productId));
    }

    private void showAutoSignInFailedDialog(String guid) {
        // Unlike the add-subscription dialog, this leaves the progress dialog open.
        DialogUtils.show(this, 1019, AutoSignInAfterGooglePurchaseFailedDialogFragment.newInstance(guid));
    }

    private boolean isLoginRequestCode(int requestCode) {
        return requestCode == Requests.Code.Login.getValue();
    }

    protected boolean isFrictionlessInProgress() {
        // True only while eligibility is IN_PROGRESS.
        return FrictionlessTrialHelper.getEligibility(this) == FrictionlessEligibility.IN_PROGRESS;
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode) throws IntentSender.SendIntentException {
        // Adapts the IABManager launcher interface to the Activity method, with an empty fill-in
        // intent and zero flag masks and extra flags.
        super.startIntentSenderForResult(intent, requestCode, new Intent(), 0, 0, 0);
    }

    private class OrderPathReceiver extends BroadcastReceiver {
        /**
         * Holds the guid or token given at registration; null for email sign-up.
         */
        private String completionTarget;

        private OrderPathReceiver(String target) {
            this.completionTarget = target;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Context application = BasePreSignInActivity.this.getApplicationContext();
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(application);
            String action = intent.getAction();
            if (action.equals("com.prirara.OrderPathWebView.TaskCompletedSuccessfully")) {
                BasePreSignInActivity.this.onPurchaseCompleted();
                // A null or empty target saves nothing; the receiver unregisters itself after
                // either action, so it handles at most one result.
                if (!TextUtils.isEmpty(this.completionTarget)) {
                    DownloadLocationPrefs.saveGuid(application, this.completionTarget);
                }
                localBroadcastManager.unregisterReceiver(this);
            } else if (action.equals("com.prirara.OrderPathWebView.TaskFailOrCancelled")) {
                localBroadcastManager.unregisterReceiver(this);
            }
        }
    }
}
