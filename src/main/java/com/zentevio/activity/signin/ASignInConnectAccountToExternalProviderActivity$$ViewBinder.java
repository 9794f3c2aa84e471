/*
 * Binds the password field and the show/hide toggle of the connect-account screen to their views
 * by id, failing when either view is missing from the layout.
 */
package com.zentevio.activity.signin;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.R;

public class ASignInConnectAccountToExternalProviderActivity$$ViewBinder<T extends ASignInConnectAccountToExternalProviderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_creation_signin_password_input, "field 'passwordText'");
    target.passwordText = finder.castView(view, R.id.account_creation_signin_password_input, "field 'passwordText'");
    view = finder.findRequiredView(source, R.id.password_showhide, "field 'showHidePasswordButton'");
    target.showHidePasswordButton = finder.castView(view, R.id.password_showhide, "field 'showHidePasswordButton'");
  }

  /**
   * Drops both view references so the activity no longer holds views from a layout it has left.
   */
  @Override public void unbind(T target) {
    target.passwordText = null;
    target.showHidePasswordButton = null;
  }
}
