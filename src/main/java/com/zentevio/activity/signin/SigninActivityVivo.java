/*
 * Vivo sign-in screen whose button starts the sign-up flow. It intercepts results for the SIGN_IN
 * request: a successful web result finishes sign-in here, and every other result is passed to the
 * base class.
 */
package com.zentevio.activity.signin;

import android.content.Intent;
import android.view.View;

import com.zentevio.OrderPathWebViewActivity;
import com.zentevio.R;
import com.zentevio.util.UiUtils;

public class SigninActivityVivo extends SignInBaseActivity {

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_sign_in_vivo);
		setupToolbar();

		findViewById(R.id.vivo_sign_up_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreSignInActivity.launchSignUp();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean shouldCallSuper = true;

		if (requestCode == UiUtils.ActivityRequest.SIGN_IN) {
			// data is replaced by the Intent the helper returns before the success check, so both
			// the check and any super call receive that Intent.
			data = updateShouldFinishOnActivityResultWhileLoggedOut(false, data);

			if (resultCode == RESULT_OK &&
					OrderPathWebViewActivity.isSuccessResult(data)) {
				finishSignIn();
				shouldCallSuper = false;
			}
		}

		if (shouldCallSuper) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
