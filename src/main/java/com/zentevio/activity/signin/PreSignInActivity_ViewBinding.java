/*
 * Connects a PreSignInActivity to its layout. The constructor binds the sign-up button, the
 * sign-in button and a subtitle text view into the activity's fields. It gives each button a
 * debouncing listener that forwards taps to onSignupButtonClick or onSignInClick. The bound views
 * are kept so unbind can clear both listeners, and unbind throws if it is called a second time.
 */
package com.zentevio.activity.signin;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class PreSignInActivity_ViewBinding implements Unbinder {
    private PreSignInActivity target;
    /**
     * Kept so unbind can detach this view's click listener after it has nulled btnSignUp on the
     * activity.
     */
    private View viewSignUp;
    private View viewSignIn;

    public PreSignInActivity_ViewBinding(final PreSignInActivity preSignInActivity, View view) {
        this.target = preSignInActivity;
        View signUpButton = Utils.findRequiredView(view, R.id.signUpButton, "field 'btnSignUp' and method 'onSignupButtonClick'");
        preSignInActivity.btnSignUp = Utils.castView(signUpButton, R.id.signUpButton, "field 'btnSignUp'", Button.class);
        this.viewSignUp = signUpButton;
        signUpButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                preSignInActivity.onSignupButtonClick();
            }
        });
        // The view id is loginButton while the field is btnSignIn. The description string carries
        // the field and method names used in the error if the view is missing.
        View signInButton = Utils.findRequiredView(view, R.id.loginButton, "field 'btnSignIn' and method 'onSignInClick'");
        preSignInActivity.btnSignIn = Utils.castView(signInButton, R.id.loginButton, "field 'btnSignIn'", Button.class);
        this.viewSignIn = signInButton;
        signInButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                preSignInActivity.onSignInClick();
            }
        });
        // This plain text view gets no listener, so unbind only nulls its field and never touches
        // the view.
        preSignInActivity.txtSubtitle = Utils.findRequiredViewAsType(view, R.id.subtitleTextView, "field 'txtSubtitle'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PreSignInActivity preSignInActivity = this.target;
        if (preSignInActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before anything else, so a repeated call takes the exception path
        // above.
        this.target = null;
        preSignInActivity.btnSignUp = null;
        preSignInActivity.btnSignIn = null;
        preSignInActivity.txtSubtitle = null;
        this.viewSignUp.setOnClickListener(null);
        this.viewSignUp = null;
        this.viewSignIn.setOnClickListener(null);
        this.viewSignIn = null;
    }
}
