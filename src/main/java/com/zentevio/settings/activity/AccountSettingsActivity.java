/*
 * Builds the Account settings rows from login state, entitlements and account info, and runs the
 * actions those rows start. These are sign-in refresh, account management, renaming, referral,
 * sign-out, and connecting or disconnecting a Facebook login. buildSettingItems stores the
 * entitlement manager in a field that createPlaysRemainingItem reads, so it must run first.
 * Connect and disconnect successes rebuild the rows through refreshItems, a successful refresh
 * sign-in goes home, and a result for request code 246 also triggers a rebuild.
 */
package com.zentevio.settings.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginResult;
import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.account.AccountInfo;
import com.zentevio.activity.ReferAFriendActivity;
import com.zentevio.activity.signin.SignInForAnonymousUserActivity;
import com.zentevio.content.account.AccountResponse;
import com.zentevio.entitlement.Entitlements;
import com.zentevio.iab.IABManager;
import com.zentevio.login.LoginActions;
import com.zentevio.login.LoginHelper;
import com.zentevio.login.LoginManager;
import com.zentevio.login.LoginProvider;
import com.zentevio.login.util.LoginUtils;
import com.zentevio.net.NetworkCallback;
import com.zentevio.settings.SettingItem;
import com.zentevio.settings.ToggleSettingsItem;
import com.zentevio.settings.SettingKey;
import common.FacebookHelper;
import com.zentevio.util.UiUtils;
import com.zentevio.util.AppSettings;
import com.zentevio.util.UpsellLauncher;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.feature.FeatureGate;

import java.util.ArrayList;
import java.util.List;

public class AccountSettingsActivity extends BaseSettingsActivity {
    /**
     * Assigned on each buildSettingItems call and read later by createPlaysRemainingItem.
     */
    private Entitlements entitlements;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code rebuilds the rows; other results get just the base handling.
        if (requestCode == 246) {
            refreshItems();
        }
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.settings_account);
    }

    @Override
    protected List<SettingItem> buildSettingItems() {
        entitlements = getDependencies().getEntitlementManager();
        boolean isGuestUser = LoginHelper.isGuestUser(this);
        int r = entitlements.getPlaysRemaining();
        // Here anonymous means the device is not registered, which is a separate condition from
        // being a guest.
        boolean isAnonymousUser = !LoginActions.isDeviceRegistered() ? true : false;
        AccountInfo info = getDependencies().getAccountInfoManager().getAccountInfo();
        List<SettingItem> itemsList = new ArrayList();

        if (!isGuestUser) {
            itemsList.add(createAccountInfoItem());
        }

        // The plays row needs a monthly limit with plays left: 3 remaining adds the row, while 0
        // hides it.
        if (entitlements.isMonthlyPlayLimit() && r > 0) {
            itemsList.add(createPlaysRemainingItem(r));
        }

        boolean shouldShowManagement = info.isAccountManageable() && !isGuestUser ? true : false;
        boolean isLinkedToFacebook = LoginUtils.isLinkedToFacebook((Context) this);

        // Management is offered on an unregistered device when a non-guest has a manageable
        // account, or when the account is linked to Facebook.
        if (isAnonymousUser && (shouldShowManagement || isLinkedToFacebook)) {
            itemsList.add(createManagementItem());
        }

        // Guests on an unregistered device without a Facebook link get exactly one of two rows.
        // They get rename when IABManager reports a signed-in premium user, and the
        // already-a-member sign-in row otherwise.
        if (isGuestUser && isAnonymousUser && !isLinkedToFacebook) {
            boolean isGooglePremiumUser = new IABManager(this, DependenciesManager.get()).isSignedInWithGooglePremiumUser();
            if (isGooglePremiumUser) {
                itemsList.add(createRenameItem());
            } else {
                itemsList.add(createAlreadyMemberItem());
            }
        }

        if (FeatureGate.isReferAFriendEnabled()) {
            itemsList.add(createFreeMonthItem());
        }

        // The refresh row needs a manageable account on an unregistered device for a non-guest.
        if (isAnonymousUser && info.isAccountManageable() && !isGuestUser) {
            itemsList.add(createRefreshItem());
        }

        // The toggle also needs the feature flag and a login that did not come through Facebook,
        // so a Facebook-based login never sees this toggle.
        if (isAnonymousUser && !isGuestUser && info.getFeatureFlags().isFacebookConnectEnabled() && !FacebookHelper.isFacebookLogin(this)) {
            itemsList.add(createFacebookItem());
        }

        // Sign-out comes last and appears only for non-guests.
        if (!isGuestUser) {
            itemsList.add(createSignOutItem());
        }

        return itemsList;
    }

    private SettingItem createAlreadyMemberItem() {
        return new SettingItem.Builder(this).setTitle(R.string.already_a_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.launchActivity(AccountSettingsActivity.this, SignInForAnonymousUserActivity.class);
            }
        }).build();
    }

    private SettingItem createRenameItem() {
        return new SettingItem.Builder(this).setTitle(R.string.rename_my_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpsellLauncher.launchRenameAccount(AccountSettingsActivity.this);
            }
        }).build();
    }

    /**
     * The toggle starts from the current connected state. Switching it on runs the
     * login-and-connect flow, and switching it off calls the disconnect service.
     */
    private SettingItem createFacebookItem() {
        boolean isConnected = FacebookHelper.isFacebookConnected(this);
        return new ToggleSettingsItem(isConnected, new ToggleSettingsItem.ToggleListener() {
            @Override
            public void onToggledOn() {
                connectFacebook();
            }

            @Override
            public void onToggledOff() {
                disconnectFacebook();
            }
        });
    }

    private SettingItem createRefreshItem() {
        // The subtitle shows the stored most-recent login time. A click signs in again with stored
        // credentials, taking the token path when the current login came from Facebook; both paths
        // report to LoginCompleteListener.
        return new SettingItem.Builder(this).setTitle(R.string.account_refresh_setting_title).setSubtitleText(getString(R.string.last_updated, new Object[]{AppSettings.getString("/Settings/MostRecentLoginTime")})).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FacebookHelper.isFacebookLogin(AccountSettingsActivity.this)) {
                    loginWithFacebook();
                } else {
                    loginWithEmail();
                }
            }
        }).build();
    }

    private SettingItem createFreeMonthItem() {
        return new SettingItem.Builder(this).setTitle(R.string.get_a_free_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountSettingsActivity.this, ReferAFriendActivity.class));
            }
        }).build();
    }

    private SettingItem createManagementItem() {
        SettingItem.Builder builder = new SettingItem.Builder(this).setTitle(R.string.settings_account_management_line1);
        builder.setSubtitle(R.string.settings_account_management_line2);
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Facebook link is checked again at click time, so the target page follows the
                // current state rather than the state at build time.
                if (LoginUtils.isLinkedToFacebook((Context) AccountSettingsActivity.this)) {
                    UpsellLauncher.launchFacebookAccountManagement(AccountSettingsActivity.this);
                } else {
                    UpsellLauncher.launchAccountManagement((Context) AccountSettingsActivity.this);
                }
            }
        });
        return builder.build();
    }

    private SettingItem createSignOutItem() {
        return new SettingItem.Builder(this).setTitle(R.string.button_sign_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before sign-out starts, and sign-out is given the
                // application instance rather than this activity.
                settingsReporter.reportSettingClicked(SettingKey.SIGN_OUT.eventName);
                getDependencies().getLoginManager().signOutAndGoHome(RhapsodyApplication.getInstance());
            }
        }).build();
    }

    private SettingItem createAccountInfoItem() {
        // Name and email come from stored settings, and the row has no click action.
        String name = AppSettings.getUsername();
        String email = AppSettings.getEmail();
        return new SettingItem.Builder(this).setTitleText(name).setSubtitleText(email).build();
    }

    private SettingItem createPlaysRemainingItem(int plays) {
        String accountDetails;
        // Picks the monthly or general plural resource. plays selects the plural form and is also
        // the format argument; for example, 1 gives the singular form with 1 inserted.
        if (entitlements.isMonthlyPlayLimit()) {
            accountDetails = getResources().getQuantityString(R.plurals.settings_account_plays_remaining_monthly, plays, new Object[]{Integer.valueOf(plays)});
        } else {
            accountDetails = getResources().getQuantityString(R.plurals.settings_account_plays_remaining, plays, new Object[]{Integer.valueOf(plays)});
        }

        return new SettingItem.Builder(this).setTitleText(accountDetails).build();
    }

    private void loginWithFacebook() {
        // Signs in again with the stored username, password, user guid and third-party token under
        // the Facebook provider.
        getDependencies().getLoginManager().loginViaThirdPartyTokenAndRat(this, AppSettings.getUsername(), AppSettings.getPassword(), AppSettings.getUserGuid(), AppSettings.getThirdPartyToken(), LoginProvider.FACEBOOK, true, new AccountSettingsActivity.LoginCompleteListener());
    }

    private void loginWithEmail() {
        getDependencies().getLoginManager().login(this, AppSettings.getUsername(), AppSettings.getPassword(), null, true, new AccountSettingsActivity.LoginCompleteListener());
    }

    /**
     * Only an Ok result acts, by going to the home screen; any other result does nothing here.
     */
    class LoginCompleteListener implements LoginManager.SigninCallback {
        @Override
        public void onSigninResult(LoginManager.SigninCallback.SigninResult result, String passwordToken) {
            if (result.equals(LoginManager.SigninCallback.SigninResult.Ok)) {
                UiUtils.goToHome(AccountSettingsActivity.this);
            }
        }
    }

    private void connectFacebook() {
        FacebookHelper.login(this, LoginBehavior.NATIVE_WITH_FALLBACK, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                // A result with no access token is routed to onError, which does nothing, as
                // onCancel does.
                if (loginResult.getAccessToken() == null) {
                    onError(new FacebookException());
                } else {
                    // With a token present, the stored third-party credentials and the new token
                    // go to connectAccount while a progress dialog is shown.
                    String thirdPartyCredentials = AppSettings.getThirdPartyCredentials();
                    final ProgressDialog dialog = new ProgressDialog(AccountSettingsActivity.this);
                    dialog.setTitle(R.string.signin_dialog_loading_title_connecting_accounts);
                    dialog.show();
                    FacebookHelper.connectAccount(loginResult.getAccessToken().getToken(), thirdPartyCredentials, AccountSettingsActivity.this, new NetworkCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            showSuccess((String) o);
                        }

                        @Override
                        public void onError(Exception t) {
                            dismissDialog();
                            Toast.makeText(AccountSettingsActivity.this, R.string.signin_dialog_error_title_fail_connecting_accounts, Toast.LENGTH_LONG).show();
                        }

                        // The dialog is dismissed and the rows are rebuilt so the toggle reflects
                        // the new link. Then a message naming the app appears.
                        public void showSuccess(String successMsg) {
                            dismissDialog();
                            String message = String.format(AccountSettingsActivity.this.getString(R.string.settings_facebook_connect_success), AccountSettingsActivity.this.getString(com.torderia.sdk.R.string.app_name));
                            AccountSettingsActivity.this.refreshItems();
                            Toast.makeText(AccountSettingsActivity.this, message, Toast.LENGTH_LONG).show();
                        }

                        // Dismisses only while showing, so a dialog that is already gone is left
                        // alone.
                        private void dismissDialog() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });
    }

    private void disconnectFacebook() {
        // The dialog is shown before the request and hidden on both outcomes.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.settings_dialog_disconnecting_accounts);
        dialog.show();
        final Context context = this;
        getDependencies().getAccountService().disconnectAccountFromFacebook(this, new NetworkCallback<AccountResponse>() {
            @Override
            public void onSuccess(AccountResponse accountResponse) {
                // The stored third-party credentials are cleared and the Facebook session logged
                // out before refreshItems, so the rebuild runs after local Facebook state is
                // reset.
                hideDialog();
                AppSettings.setThirdPartyCredentials(null);
                FacebookHelper.logout();
                AccountSettingsActivity.this.refreshItems();
                String message = String.format(AccountSettingsActivity.this.getString(R.string.settings_facebook_disconnect_success), AccountSettingsActivity.this.getString(com.torderia.sdk.R.string.app_name));
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Exception t) {
                hideDialog();
                // On failure only an error toast appears; stored credentials and rows stay as they
                // were.
                String message = AccountSettingsActivity.this.getString(R.string.settings_error_disconnecting_accounts);
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }

            private void hideDialog() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

}
