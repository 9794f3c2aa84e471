/*
 * Carrier sign-in screen that, in onCreate, decides whether to log in at once with credentials
 * stored in AppSettings. The provisioning action "OTA_OFFER" means no, "OTA_LOGIN" or a
 * pre-provisioned device means yes, an intent extra provisioningFlowExitAction of "signin" also
 * means yes, and a first launch turns it off whatever came before. The same extra selects dialog
 * id 5: "error" shows it from onCreate, "signin_error" from onResume. Views carry an offer link, a
 * support link and a trial-days description.
 */
package com.zentevio.activity.signin;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentevio.R;

import java.text.MessageFormat;

import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.AppSettings;
import common.OfferLinkListener;
import common.ScreenUtils;
import common.ProvisioningSignInListener;

public class SigninActivityATT extends ASigninActivity {
        
        @Override
        public void initViews() {
                // The layout is set before any findViewById call, since those lookups need its
                // views.
                getLayoutHelper().setLayout(R.layout.signin);
        
                findViewById(R.id.try_offer_signin_button).setOnClickListener(new OfferLinkListener(this));
                setupClickListeners();
                
                View supportLink = findViewById(R.id.support);
                supportLink.setOnClickListener(new SupportLinkListener());
                
                // MessageFormat places the trial-day count into the numbered placeholder of the
                // offer text, so a count of 30 shows as "30"; a count of 1000 would show with a
                // grouping separator, as "1,000".
                int trialDays = AppSettings.getTrialDays();
                TextView textView = ((TextView)findViewById(R.id.initial_offer_description));
                textView.setText(MessageFormat.format(getString(R.string.att_initial_offer_description), trialDays));
            }

        /**
         * Opens the support URL from resources in whatever app handles ACTION_VIEW for it.
         */
        class SupportLinkListener implements View.OnClickListener {
            private SupportLinkListener() {}

            @Override
            public void onClick(View view)
            {
                Uri address = Uri.parse(getText(R.string.settings_support_url).toString());
                Intent openlinkIntent = new Intent(Intent.ACTION_VIEW, address);
                startActivity(openlinkIntent);
            }
        }

        @Override
        protected SignInResultListener createSignInListener() {
                return new ProvisioningSignInListener(this);
        }

        @Override 
        public void onCreate(Bundle savedInstanceState) {
                        // Landscape is requested before super.onCreate, and only on tablets that
                        // do not allow portrait.
                        if( ScreenUtils.isTablet(this) && (!ScreenUtils.allowsPortrait(this)) )
                        {
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        super.onCreate(savedInstanceState);
                    Bundle extras = getIntent().getExtras();
                    
                String exitActionString = AppSettings.getProvisioningAction();
                boolean shouldStartSignIn = false;
                // A null provisioning action leaves the flag false, and then the pre-provisioned
                // setting is never read; that setting only counts when the action is present and
                // not "OTA_OFFER".
                if(exitActionString != null) {
                    if(exitActionString.equalsIgnoreCase("OTA_OFFER")) {
                        shouldStartSignIn = false;
                    } else if(exitActionString.equalsIgnoreCase("OTA_LOGIN") || AppSettings.isPreProvisioned()) {
                        shouldStartSignIn = true;
                    }
                }

                // This check runs after the provisioning action, so it can still switch the flag
                // on: with action "OTA_OFFER" and extra "signin", the result becomes true.
                if(extras != null && extras.containsKey("provisioningFlowExitAction")) {
                    if(((String)extras.get("provisioningFlowExitAction")).equalsIgnoreCase("signin")) {
                        shouldStartSignIn = true;
                    }
                }

                boolean isFirstTimeLaunch = AppSettings.isFirstLaunch();

                // First launch overrides every earlier case, so no automatic login happens on it.
                if(isFirstTimeLaunch) {
                    shouldStartSignIn = false;
                }

                if(shouldStartSignIn) {
                    final String email = AppSettings.getEmail();
                    final String password = AppSettings.getPassword();
                    
                    // The inherited signInCallback is replaced before the login call, and the
                    // stored email and password are passed to the login manager with the device
                    // id.
                    signInCallback = new ProvisioningSignInListener(this);
                            getDependencies().getLoginManager().login(this, email, password, DependenciesManager.get().getDevice().getDeviceId(), true, signInCallback);
                    initViews();
                }

                if(extras != null && extras.containsKey("provisioningFlowExitAction")) {
                    String errorMessage = extras.getString("provisioningFlowExitAction");
                    // The extra's value is read again here to pick the error case; "signin" from
                    // the check above does not match, so it does not bring up the dialog.
                    if(errorMessage.equals("error")) {
                        createDialog(5);
                    }
                }
            }
                
    @Override
    protected void onResume() {
        // Runs on every resume, so the dialog comes back each time while the launching intent
        // still carries "signin_error".
        Bundle extras = getIntent().getExtras();
        
        if(extras != null && extras.containsKey("provisioningFlowExitAction")) {
            String errorMessage = extras.getString("provisioningFlowExitAction");
            if(errorMessage.equals("signin_error")) {
                createDialog(5);
            }
        }
        
        super.onResume();
    }
}
