/*
 * Connects an EnterMdnActivity to its inflated layout. The constructor finds the phone-number
 * input layout, its edit text and two buttons by resource id and stores them in the activity's
 * fields. It then gives each button a debouncing click listener that calls the activity's
 * onContinueClicked or onNotASprintUserClicked. The two clickable views are also held here so
 * unbind can detach their listeners. unbind may run only once per binding, because a second call
 * finds target already null and throws.
 */
package com.zentevio.activity.signin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.prirara.torraria.R;

public class EnterMdnActivity_ViewBinding implements Unbinder {
    private EnterMdnActivity target;
    /**
     * Held apart from the activity's btnContinue field so unbind can still reach the view to clear
     * its listener after it nulls that field.
     */
    private View viewContinue;
    private View viewNotASprintUser;

    public EnterMdnActivity_ViewBinding(final EnterMdnActivity enterMdnActivity, View view) {
        this.target = enterMdnActivity;
        enterMdnActivity.inputLayoutPhoneNumber = Utils.findRequiredViewAsType(view, R.id.input_layout_phone_number, "field 'inputLayoutPhoneNumber'", TextInputLayout.class);
        enterMdnActivity.editTextPhoneNumber = Utils.findRequiredViewAsType(view, R.id.edit_text_phone_number, "field 'editTextPhoneNumber'", EditText.class);
        // The description string names both the field and the click method, so if the id is absent
        // from the layout, the lookup's error points at what needed it.
        View continueButton = Utils.findRequiredView(view, R.id.btn_enter_mdn_continue, "field 'btnContinue' and method 'onContinueClicked'");
        enterMdnActivity.btnContinue = Utils.castView(continueButton, R.id.btn_enter_mdn_continue, "field 'btnContinue'", Button.class);
        this.viewContinue = continueButton;
        // DebouncingOnClickListener filters rapid repeat taps, so a double tap should not run
        // onContinueClicked twice in a row.
        continueButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                enterMdnActivity.onContinueClicked();
            }
        });
        View notASprintUserButton = Utils.findRequiredView(view, R.id.btn_not_a_sprint_user, "field 'btnNotASprintUser' and method 'onNotASprintUserClicked'");
        enterMdnActivity.btnNotASprintUser = Utils.castView(notASprintUserButton, R.id.btn_not_a_sprint_user, "field 'btnNotASprintUser'", Button.class);
        this.viewNotASprintUser = notASprintUserButton;
        notASprintUserButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                enterMdnActivity.onNotASprintUserClicked();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        EnterMdnActivity enterMdnActivity = this.target;
        // Because target is set to null on the first call, this check makes any later unbind fail
        // loudly instead of clearing fields twice.
        if (enterMdnActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        enterMdnActivity.inputLayoutPhoneNumber = null;
        enterMdnActivity.editTextPhoneNumber = null;
        enterMdnActivity.btnContinue = null;
        enterMdnActivity.btnNotASprintUser = null;
        // Removing the listener drops the anonymous class's reference to the activity, which it
        // captured as enterMdnActivity.
        this.viewContinue.setOnClickListener(null);
        this.viewContinue = null;
        this.viewNotASprintUser.setOnClickListener(null);
        this.viewNotASprintUser = null;
    }
}
