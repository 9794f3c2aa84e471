/*
 * Cuts the social sign-in screen down for anonymous users: after the base content is built the
 * Amazon button is hidden, and the email field, social buttons and subtitle text are all turned
 * off.
 */
package com.zentevio.activity.signin;

import android.view.View;

import com.zentevio.R;

public class SignInForAnonymousUserActivity extends SocialSignInActivity {

	@Override
	protected void initContent() {
		// The base content has to exist first, because the Amazon button is looked up among its
		// views.
		super.initContent();
		
		(findViewById(R.id.amazon_button)).setVisibility(View.GONE);
	}
		
	@Override
	protected boolean shouldShowEmailField() {
		return false;
	}
	
	@Override
	protected boolean shouldShowSocialButtons() {
		return false;
	}
	
	@Override
	protected String getSubtitleText() {
		return "";
	}
}
