/*
 * Welcome screen: wires the get-started and sign-in buttons to their listeners, fills the welcome
 * message with the app's readable name, and records a screen view each time it resumes.
 */
package com.zentevio.onboarding.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zentevio.R;

import app.EventLogger;
import app.GetStartedClickListener;
import app.OnboardingBaseActivity;
import app.ScreenName;
import app.SignInClickListener;

public class WelcomeActivity extends OnboardingBaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        findViewById( R.id.getStartedButton).setOnClickListener(new GetStartedClickListener(this));
        findViewById( R.id.loginButton ).setOnClickListener(new SignInClickListener( this ));
        ((TextView)findViewById(R.id.welcomeMessage)).setText( getString( R.string.onboarding_welcome_message, getString( R.string.app_name_readable ) ) );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking sits in onResume rather than onCreate, so returning to this screen from another
        // activity logs it again.
        EventLogger.trackScreen( ScreenName.ONBOARDING_WELCOME );
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_welcome;
    }
}
