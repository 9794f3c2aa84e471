/*
 * Sign-in screen whose layout and button wiring depend on the screen type from
 * ScreenHelper.getSigninScreenType. autoSignInIfNeeded signs in with stored carrier credentials
 * when shouldStartSignIn allows it, and the inner listeners handle sign-in, sign-up, upgrade and
 * help. Each sign-in path saves the email with saveSignInEmail before the NetworkState.signIn
 * request, and each replaces the inherited signInCallback.
 */
package com.zentevio.activity.signin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentevio.R;

import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;
import common.NetworkState;
import common.ScreenHelper;
import common.UpgradeHelper;
import common.VzwSignInCallback;

public class SigninActivityVZW extends ASigninActivity {
        
        @Override
        public void initViews() {
                // Two of the four branches set signin_vzw with an existing account;
                // VZW_COBRAND_ADD_NOW_SIGN_IN_SCREEN uses new_signin_vzw without one; VZW_UPGRADE
                // adds the upgrade action. If no type matches and the device is not
                // pre-provisioned, no layout is set here.
                String signinType = ScreenHelper.getSigninScreenType(this);
                
                //add look and feel for verizon signin respective screens
                        if(signinType.equalsIgnoreCase("VZW_SIGNIN_WITH_VCAST_SCREEN")) {
                                getLayoutHelper().setLayout(R.layout.signin_vzw);
                    
                    setupActionButtons(true, AppSettings.getPartnerType(), false);
            }
            else if(signinType.equalsIgnoreCase("VZW_COBRAND_ADD_NOW_SIGN_IN_SCREEN")) {
                getLayoutHelper().setLayout(R.layout.new_signin_vzw);
                setupActionButtons(false, AppSettings.getPartnerType(), false);
            } else if(signinType.equalsIgnoreCase("VZW_UPGRADE")) {
                getLayoutHelper().setLayout(R.layout.signin_vzw);
                setupActionButtons(true, AppSettings.getPartnerType(), true);
            } else if(AppSettings.isPreProvisioned()) {
                getLayoutHelper().setLayout(R.layout.signin_vzw);
                setupActionButtons(true, AppSettings.getPartnerType(), false);
            }
            }

    /**
     * With hasAccount the signin_button label becomes "it can rock" and its click starts an
     * upgrade or a carrier-credential sign-in; without it the button becomes "try again" and opens
     * help. The other two buttons are wired the same way in every case.
     */
    private void setupActionButtons(boolean hasAccount, String partnerType, boolean isUpgrd) {
        if (hasAccount) {
            findViewById(R.id.signin_button).setOnClickListener(isUpgrd ? new UpgradeClickListener() : new SignUpButtonListener());
            ((TextView)findViewById(R.id.signin_button)).setText(R.string.signin_it_can_rock);
        } else {
            findViewById(R.id.signin_button).setOnClickListener(new HelpLinkListener());
            ((TextView)findViewById(R.id.signin_button)).setText(R.string.try_again);
        }
        findViewById(R.id.initial_offer_signin_button).setOnClickListener(new SignInButtonListener());
        findViewById(R.id.signup_button).setOnClickListener(new SignUpChooserListener());
        // INVISIBLE hides the text but keeps its space in the layout, unlike GONE.
        findViewById(R.id.already_a_subscriber).setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
        
    /**
     * Unlike the rule in onCreate of the other carrier screen, "OTA_OFFER" returns false at once,
     * so a "signin" extra cannot override it. Example: action null, device pre-provisioned, no
     * extra gives false; the same with extra "signin" gives true.
     */
    private boolean shouldStartSignIn(Bundle extras) {
        boolean shouldStartSignIn = false;

        // First launch is checked before anything else and always blocks automatic sign-in.
        if(AppSettings.isFirstLaunch()) {
            return false;
        }
        
        String exitActionString = AppSettings.getProvisioningAction();
                if(exitActionString != null) {
                    if(exitActionString.equalsIgnoreCase("OTA_OFFER")) {
                        return false;
                    } else if(exitActionString.equalsIgnoreCase("OTA_LOGIN") || AppSettings.isPreProvisioned()) {
                        shouldStartSignIn = true;
                    }
                }

                if(extras != null && extras.containsKey("provisioningFlowExitAction")) {
                    if(((String)extras.get("provisioningFlowExitAction")).equalsIgnoreCase("signin")) {
                        shouldStartSignIn = true;
                    }
                }
            
                return shouldStartSignIn;
    }
    
    @Override
    protected void autoSignInIfNeeded() {
        // Automatic sign-in always uses the carrier user name and password, never text typed on
        // the screen.
        if(shouldStartSignIn(getIntent().getExtras())) {
            final String email = AppSettings.getCarrierUserName();
            final String password = AppSettings.getCarrierPassword();
            AppSettings.saveSignInEmail(email);

            signInCallback = new VzwSignInCallback(this);
                NetworkState.signIn(this, email, password, DependenciesManager.get().getDevice().getDeviceId(), true, signInCallback);
            // Views are built again after the request has started.
            initViews();
        }
    }
    
    @Override
    protected void onResume() {
            super.onResume();
    }

        /**
         * Uses the typed email and password when hasValidCredentials accepts them, and otherwise
         * falls back to the stored carrier credentials.
         */
        class SignInButtonListener implements View.OnClickListener {
                private SignInButtonListener() {}

                @Override
                public void onClick(View v) {
                    String emailToUse;
                    String passwordToUse;
                    
                    if(hasValidCredentials(getEmail(), getPassword())) {
                        emailToUse = getEmail();
                        passwordToUse = getPassword();
                    } else {
                        emailToUse = AppSettings.getCarrierUserName();
                        passwordToUse = AppSettings.getCarrierPassword();
                    }
                    
                    AppSettings.saveSignInEmail(emailToUse);
                    
                // A plain SignInResultListener handles manual sign-in, unlike the
                // VzwSignInCallback used for automatic sign-in.
                signInCallback = new SignInResultListener();
                NetworkState.signIn(SigninActivityVZW.this, emailToUse, passwordToUse, DependenciesManager.get().getDevice().getDeviceId(), true, signInCallback);
                }
        }
    
    class UpgradeClickListener implements View.OnClickListener {
        private UpgradeClickListener() {}

        @Override
        public void onClick(View v) {  
            // The activity itself is passed as the Context for starting the upgrade.
            UpgradeHelper.startUpgrade((Context) SigninActivityVZW.this);
        }
    }

        /**
         * Despite its name, this listener signs in with the stored carrier credentials and ignores
         * any typed values.
         */
        class SignUpButtonListener implements View.OnClickListener {
                private SignUpButtonListener() {}

                @Override
                public void onClick(View v) {
                    String emailToUse;
                    String passwordToUse;
                    
                    emailToUse = AppSettings.getCarrierUserName();
                    passwordToUse = AppSettings.getCarrierPassword();
                    
                    AppSettings.saveSignInEmail(emailToUse);
                    
                signInCallback = new SignInResultListener();
                NetworkState.signIn(SigninActivityVZW.this, emailToUse, passwordToUse, DependenciesManager.get().getDevice().getDeviceId(), true, signInCallback);
                }
        }
        
        class HelpLinkListener implements View.OnClickListener {
                
                /**
                 * Captured when the listener is built, and it refers to the enclosing activity.
                 */
                Context context = SigninActivityVZW.this;

                private HelpLinkListener() {}
                
                @Override
                public void onClick(View v) 
                {
                        ScreenHelper.openHelp(context);
                }
        }
}
