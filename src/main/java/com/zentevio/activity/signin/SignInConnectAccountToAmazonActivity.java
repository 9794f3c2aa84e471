/*
 * Supplies the Amazon-specific parts of the external-provider connect screen: three messages built
 * from string resources with the cobrand label filled in, the request that links the entered email
 * to the held third-party token, and the sign-in that follows once a ProviderSession exists.
 * proceedWithSession stores the session id in AppSettings and then signs in with
 * SocialProvider.AMAZON, passing that same id, the device id and the token.
 */
package com.zentevio.activity.signin;

import com.zentevio.R;

import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;
import common.NetworkState;
import common.ProviderSession;
import common.SocialProvider;

public class SignInConnectAccountToAmazonActivity extends ASignInConnectAccountToExternalProviderActivity {

	@Override
    protected String createPartialProvisionedDialog() {
        String cobrandName = getString(R.string.cobrand_label);
        // The message is formatted with two arguments, and both are the cobrand label.
        return String.format(getString(R.string.signin_create_account_connection_partial_account_error), cobrandName, cobrandName);
    }

    @Override
    protected String createNoConnectionDialog() {
        return String.format(getString(R.string.signin_create_account_no_connection_error), getString(R.string.cobrand_label));
    }

    @Override
    protected String setupEditorActions() {
        return String.format(getString(R.string.signin_create_account_email_hint), getString(R.string.cobrand_label)); 
    }

	@Override
	protected void isTrialEmail(String email) {
		// The new callback replaces whatever the inherited pendingCallback field held before the
		// connect request starts.
		pendingCallback = new ConnectLoginCallback();
    	accountConnector.connectAmazon(this, thirdPartyToken, email, pendingCallback);
	}

	@Override
	protected void proceedWithSession(ProviderSession session) {
		String sessionId = session.getSessionId();
        AppSettings.setSessionId(sessionId);

        NetworkState.signInWithProvider(this,
                    getEmail(),
                    sessionId,
                    DependenciesManager.get().getDevice().getDeviceId(),
                    thirdPartyToken,
                    SocialProvider.AMAZON,
                    true, createSignInListener());
	}
}
