/*
 * Test screen for the Amazon authorization library that prints results into a status text view.
 * onCreate builds an AmazonAuthorizationManager in sandbox mode and wires two buttons and a
 * sandbox checkbox to listener classes; setSandbox replaces the manager with one using the given
 * flag. When AmazonAuthListener's authorization succeeds it requests the profile with this
 * activity as the APIListener. onSuccess then appends the token and profile fields to the status
 * view on the UI thread.
 */
package com.zentevio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants;
import com.amazon.identity.auth.device.shared.APIListener;
import com.zentevio.R;

import common.AppendStatusRunnable;
import common.AuthorizeClickListener;
import com.zentevio.util.Logger;
import common.ProfileClickListener;
import common.SandboxCheckedListener;

public class TestAmazonActivity extends Activity implements APIListener
{
   public TextView statusText = null;

   private AmazonAuthorizationManager authManager;

   private boolean authEnabled = false;


   @Override
   protected void onCreate(final Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.test_amazon_layout);

      statusText = (TextView) findViewById(R.id.status_box);

      final Button authorizeButton = (Button) findViewById(R.id.authorize_button);
      final Button profileButton = (Button) findViewById(R.id.profile_button);

      final CheckBox sandboxCheckBox = (CheckBox) findViewById(R.id.chk_sandbox);

      final Bundle options = new Bundle();
      // Starts against the sandbox until setSandbox changes it.
      options.putBoolean(AuthzConstants.BUNDLE_KEY.SANDBOX.val, true);
      authManager = new AmazonAuthorizationManager(this, options);

      authorizeButton.setOnClickListener(new AuthorizeClickListener(this));
      profileButton.setOnClickListener(new ProfileClickListener(this));

      sandboxCheckBox.setOnCheckedChangeListener(new SandboxCheckedListener(this));
   }


   public AmazonAuthorizationManager getAuthManager()
   {
      return authManager;
   }


   /** Talks to Amazon's sandbox or its live service from now on. */
   public void setSandbox(final boolean sandbox)
   {
      // The manager is replaced rather than changed, so later calls through getAuthManager use the
      // new flag.
      final Bundle options = new Bundle();
      options.putBoolean(AuthzConstants.BUNDLE_KEY.SANDBOX.val, sandbox);
      authManager = new AmazonAuthorizationManager(this, options);
   }


   public void appendStatus(final String status)
   {
      // Null or empty strings are skipped, so missing profile fields add no blank lines.
      if (TextUtils.isEmpty(status)) {
         return;
      }

      // runOnUiThread lets this be called from any thread; on the UI thread it runs at once.
      runOnUiThread(new AppendStatusRunnable(this, status));
   }


   @Override
   public void onSuccess(final Bundle response)
   {
      // The log line only notes that a token arrived, while the status view shows the token
      // itself.
      final String token = response.getString(AuthzConstants.BUNDLE_KEY.TOKEN.val);
      if (!TextUtils.isEmpty(token)) {
         Logger.log("Amazon Token received");
         appendStatus("Token is: " + token);
      }

      final Bundle profileBundle = response.getBundle(AuthzConstants.BUNDLE_KEY.PROFILE.val);
      // A response without a profile bundle stops after the token.
      if (profileBundle == null) {
         return;
      }

      final String name = profileBundle.getString(AuthzConstants.PROFILE_KEY.NAME.val);
      final String email = profileBundle.getString(AuthzConstants.PROFILE_KEY.EMAIL.val);
      final String userId = profileBundle.getString(AuthzConstants.PROFILE_KEY.USER_ID.val);
      final String postalCode = profileBundle.getString(AuthzConstants.PROFILE_KEY.POSTAL_CODE.val);

      appendStatus(name);
      appendStatus(email);
      appendStatus(userId);
      appendStatus(postalCode);
   }


   @Override
   public void onError(final AuthError error)
   {
   }

   public class AmazonAuthListener implements AuthorizationListener
   {
      public AmazonAuthListener()
      {
      }


      @Override
      public void onSuccess(final Bundle response)
      {
         // Passes the activity as APIListener, so the profile result arrives in
         // TestAmazonActivity.onSuccess.
         authManager.getProfile(TestAmazonActivity.this);
      }


      @Override
      public void onError(final AuthError ae)
      {
      }


      @Override
      public void onCancel(final Bundle cause)
      {
      }

   } // END AmazonAuthListener

}
