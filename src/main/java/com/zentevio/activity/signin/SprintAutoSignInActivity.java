/*
 * Automatic sign-in screen started with referring parameters serialised as JSON. onCreate parses
 * them, creates the callback and the payload, and then routes. If the payload is ready, it signs
 * in at once with its phone number. If the MCC-MNC whitelist is missing, or it contains the
 * current value, the manual phone-number entry opens under request 1111. Otherwise the screen
 * shows the error path and finishes. SigninCallbackImpl handles the sign-in result: it reports the
 * event, checks the onboarding reset, and then the auto-link check decides between onboarding and
 * the error path.
 */
package com.zentevio.activity.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.BaseActivity;
import com.zentevio.login.LoginManager;
import com.zentevio.login.sprint.SprintSignInManager;
import com.zentevio.onboarding.activity.WelcomeActivity;
import com.zentevio.util.AppSettings;
import com.zentevio.util.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsTracker;
import events.SignInEvent;
import com.zentevio.util.Logger;
import onboarding.OnboardingReset;
import payload.AutoSignInPayload;

public class SprintAutoSignInActivity extends BaseActivity {
	private static final String logTag = Logger.tag();

	/**
	 * Parsed in onCreate; placed in the payload store before sign-in and attached to the reported
	 * sign-in event.
	 */
	private JSONObject referringParams;
	private AutoSignInPayload payload;
	/**
	 * Created in onCreate before routing, because routing can start sign-in immediately and pass
	 * this callback.
	 */
	private SigninCallbackImpl signinCallback;

	/**
	 * These static helpers let the inner callback reach this activity's private fields and
	 * methods.
	 */
	static JSONObject getReferringParams(SprintAutoSignInActivity activity) {
		return activity.referringParams;
	}

	static void finishWithError(SprintAutoSignInActivity activity) {
		activity.showErrorAndFinish();
	}

	static void proceedToOnboarding(SprintAutoSignInActivity activity) {
		activity.openOnboarding();
	}

	static String getLogTag() {
		return logTag;
	}

	/**
	 * Dismisses the login manager's progress dialog, adds a no-connectivity message only when
	 * offline, and then closes the screen.
	 */
	private void showErrorAndFinish() {
		getDependencies().getLoginManager().dismissSigninProgressDialog();

		if (!UiUtils.hasConnectivity(this)) {
			UiUtils.showMessage(this, R.string.no_connectivity);
		}

		finish();
	}

	/**
	 * referringParams must be non-null because toString is called on it; it travels as a string
	 * extra and is parsed again in onCreate.
	 */
	public static void launch(Activity activity, JSONObject referringParams) {
		Intent intent = new Intent(activity, SprintAutoSignInActivity.class);
		intent.putExtra(".activity.signin.SprintAutoSignInActivity.extra.referringParamsJson", referringParams.toString());
		activity.startActivity(intent);
		Logger.log(logTag, "goToAutomaticSignInActivity()");
	}

	/**
	 * Invoke the manual flow, which requires user input to enter the phone number.
	 */
	private void goToEnterMdn(String phone) {
		// 1111 is the request code that onActivityResult matches.
		startActivityForResult(EnterMdnActivity.createIntent(this, phone), 1111);
	}

	/**
	 * We have a whitelist within the payload and the current mccMnc on the device matches it.
	 */
	private boolean isMccMncWhitelisted(AutoSignInPayload payload) {
		String currentMccMnc = AppSettings.getCurrentMccMnc();
		// Reached only when hasNoWhitelist is false, so the list is non-null here.
		return payload.mccMncWhitelist.contains(currentMccMnc);
	}

	private boolean hasNoWhitelist(AutoSignInPayload payload) {
		// A null list and an empty list both count as having no whitelist.
		return payload.mccMncWhitelist == null || payload.mccMncWhitelist.size() == 0;
	}

	private void signInWithMdn(String phone) {
		// The params go into the payload store before sign-in starts, and signinCallback must
		// already exist.
		SprintSignInManager.DeepLinkPayloadStore.setStoredPayload(referringParams);
		SprintSignInManager.signInWithGuid(phone, signinCallback);
	}

	private void routeAutoSignIn() {
		// Example: when not ready, a whitelist holding "A" with a current value of "A" leads to
		// manual entry, while a current value of "B" stops.
		if (payload.autoSignInReady) {
			signInWithMdn(payload.phoneNumber);
		}
		else if (hasNoWhitelist(payload) || isMccMncWhitelisted(payload)) {
			Logger.log(logTag, "Proceed to enter Phone Number: MCC-MNC whitelisted or MCC-MNC list not available in payload");
			// Manual entry is prefilled with expectedMdn, but a successful return later signs in
			// with phoneNumber.
			goToEnterMdn(payload.expectedMdn);
		}
		else {
			Logger.log(logTag, "Auto-signIn STOPPING. Match not guaranteed, MCC_MNC not whitelisted");
			showErrorAndFinish();
			finish();
		}
	}

	private void openOnboarding() {
		// Dismisses the progress dialog before opening the welcome screen, and finishes so that
		// going back does not return here.
		getDependencies().getLoginManager().dismissSigninProgressDialog();
		Intent intent = new Intent(this, WelcomeActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected boolean isAvailableWhileSignedOut() {
		// Must open while signed out, because this screen performs the sign-in.
		return true;
	}

	@Override
	protected boolean shouldShowToolbar() {
		return false;
	}

	@Override
	public boolean shouldShowBottomNav() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// enter phone number activity
		if (requestCode == 1111) {
			// OK signs in with the payload's phoneNumber, cancel closes the screen, and any other
			// code leaves it open.
			if (resultCode == RESULT_OK) {
				signInWithMdn(payload.phoneNumber);
			}
			else if(resultCode == RESULT_CANCELED){
				finish();
			}
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sprint_auto_sign_in);

		// extract extras
		final String referringParamsString = getIntent().getStringExtra(".activity.signin.SprintAutoSignInActivity.extra.referringParamsJson");
		Logger.log(logTag, "onCreate() : referringParams=" + referringParamsString);
		try {
			referringParams = new JSONObject(referringParamsString);
		}
		catch (JSONException e) {
			Logger.log(logTag, "Exception when creating referringParams JSON object: " + e.getMessage());
			UiUtils.showGenericError(this);
			finish();
		}

		signinCallback = new SigninCallbackImpl(this);

		// extract payload
		payload = AutoSignInPayload.fromJson(referringParams);
		routeAutoSignIn();
	}

	public class SigninCallbackImpl implements LoginManager.SigninCallback {
		private final Activity activity;

		public SigninCallbackImpl(Activity activity) {
			this.activity = activity;
		}

		private void onLoginSuccess(Boolean isOnboardingReset) {
			// A true result from the auto-link check marks the current user's onboarding as reset
			// and takes the error path; false opens onboarding.
			if (isOnboardingReset) {
				OnboardingReset.markReset(AppSettings.getCurrentUserId());
				SprintAutoSignInActivity.finishWithError(SprintAutoSignInActivity.this);
			} else {
				SprintAutoSignInActivity.proceedToOnboarding(SprintAutoSignInActivity.this);
			}
			// Both paths have already called finish, so this finishActivity call does nothing
			// more.
			finishActivity(activity);
		}

		private void onLoginError(Throwable throwable) {
			SprintAutoSignInActivity.finishWithError(SprintAutoSignInActivity.this);
			finishActivity(activity);
		}

		@Override
		public void onSigninResult(SigninResult result, String token) {
			Logger.log(SprintAutoSignInActivity.getLogTag(), "onSigninComplete : result=" + result);

			// Any result other than Ok shows a generic error through the application context and
			// finishes without reporting or tracking.
			if (!result.equals(SigninResult.Ok)) {
				UiUtils.showGenericError(RhapsodyApplication.getAppContext());
				finishActivity(activity);
				return;
			}

			// The event is reported only when the params were parsed.
			if (getReferringParams(SprintAutoSignInActivity.this) != null) {
				eventReportingManager.report(new SignInEvent(getReferringParams(SprintAutoSignInActivity.this)));
			}

			AnalyticsTracker.trackLogin(RhapsodyApplication.getAppContext());

			// A user who is already marked reset skips the auto-link check and goes straight to
			// the error path.
			if (OnboardingReset.isReset(AppSettings.getCurrentUserId())) {
				SprintAutoSignInActivity.finishWithError(SprintAutoSignInActivity.this);
				finishActivity(activity);
				return;
			}
			// A successful auto-link check leads to onLoginSuccess, and a failure leads to
			// onLoginError.
			addDisposable(getDependencies().getAutoLinkManager()
					.checkAutoLink()
					.subscribe(isOnboardingReset -> onLoginSuccess(isOnboardingReset),
							throwable -> onLoginError(throwable)));
		}

		public void finishActivity(Activity activity) {
			// The isFinishing check keeps finish from being called a second time after a path has
			// already finished the activity.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
