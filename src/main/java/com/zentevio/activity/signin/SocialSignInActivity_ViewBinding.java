/*
 * Binds seven views from a SocialSignInActivity layout into the activity's fields by resource id:
 * the base layout, email text field, password field, sign-in button, two text views and a logo
 * image. No click listeners are attached here, so unbind only has to null those fields. A second
 * unbind throws, because target is cleared on the first one.
 */
package com.zentevio.activity.signin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.prirara.torraria.R;

public class SocialSignInActivity_ViewBinding implements Unbinder {
    /**
     * This is the only state the class holds. Since no listeners are set, no view references are
     * kept for unbind.
     */
    private SocialSignInActivity target;

    public SocialSignInActivity_ViewBinding(SocialSignInActivity socialSignInActivity, View view) {
        this.target = socialSignInActivity;
        socialSignInActivity.baseLayout = Utils.findRequiredViewAsType(view, R.id.base_layout, "field 'baseLayout'", ViewGroup.class);
        // The usernameTextField field is bound to the view whose id is emailTextField. Each lookup
        // checks the view's type against the class argument.
        socialSignInActivity.usernameTextField = Utils.findRequiredViewAsType(view, R.id.emailTextField, "field 'usernameTextField'", TextInputLayout.class);
        socialSignInActivity.passwordText = Utils.findRequiredViewAsType(view, R.id.editPassword, "field 'passwordText'", EditText.class);
        socialSignInActivity.btnSignIn = Utils.findRequiredViewAsType(view, R.id.btn_signin, "field 'btnSignIn'", Button.class);
        socialSignInActivity.signUpLink = Utils.findRequiredViewAsType(view, R.id.signUpTextView, "field 'signUpLink'", TextView.class);
        socialSignInActivity.noAccountTextView = Utils.findRequiredViewAsType(view, R.id.noAccountTextView, "field 'noAccountTextView'", TextView.class);
        socialSignInActivity.logoImageView = Utils.findRequiredViewAsType(view, R.id.logoImageView, "field 'logoImageView'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        SocialSignInActivity socialSignInActivity = this.target;
        if (socialSignInActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first marks the binding as used, so any later unbind throws instead of
        // running twice.
        this.target = null;
        socialSignInActivity.baseLayout = null;
        socialSignInActivity.usernameTextField = null;
        socialSignInActivity.passwordText = null;
        socialSignInActivity.btnSignIn = null;
        socialSignInActivity.signUpLink = null;
        socialSignInActivity.noAccountTextView = null;
        socialSignInActivity.logoImageView = null;
    }
}
