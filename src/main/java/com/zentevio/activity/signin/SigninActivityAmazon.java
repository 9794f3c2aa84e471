/*
 * Amazon sign-in screen: inflates its layout with the toolbar, and overrides disableBanner with an
 * empty body.
 */
package com.zentevio.activity.signin;

import com.zentevio.R;

public class SigninActivityAmazon extends SignInBaseActivity {

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_sign_in_amazon);
		setupToolbar();
	}

	@Override
	protected void disableBanner() {
	}
}
