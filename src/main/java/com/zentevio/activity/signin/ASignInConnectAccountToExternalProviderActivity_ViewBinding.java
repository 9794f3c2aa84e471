/*
 * Looks up the password field and its show/hide toggle in the given view tree and stores them on
 * the sign-in activity; unbind clears both. A missing or mistyped view makes construction throw,
 * and a second unbind throws because target is nulled on the first call.
 */
package com.zentevio.activity.signin;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.view.RhapsodyShowHideTextView;

public class ASignInConnectAccountToExternalProviderActivity_ViewBinding implements Unbinder {
    private ASignInConnectAccountToExternalProviderActivity target;

    public ASignInConnectAccountToExternalProviderActivity_ViewBinding(ASignInConnectAccountToExternalProviderActivity target, View source) {
        this.target = target;

        target.passwordText = Utils.findRequiredViewAsType(source, R.id.editPassword, "field 'passwordText'", EditText.class);
        target.showHidePasswordButton = Utils.findRequiredViewAsType(source, R.id.showHidePasswordButton, "field 'showHidePasswordButton'", RhapsodyShowHideTextView.class);
    }

    @Override
    public void unbind() {
        ASignInConnectAccountToExternalProviderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.passwordText = null;
        target.showHidePasswordButton = null;
    }
}
