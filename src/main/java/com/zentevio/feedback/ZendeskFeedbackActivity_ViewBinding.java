/*
 * Wires the feedback screen's views to the activity. It stores the topic spinner, the message and
 * email inputs, the submit button and the layout containers in the activity's fields. It also
 * routes text edits, email focus changes and submit clicks to the activity's handler methods. The
 * message, email and submit views and the two watchers are kept in fields so that unbind can
 * detach exactly the listeners it attached. unbind may run only once; a second call throws.
 */
package com.zentevio.feedback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prirara.torraria.R;
import com.tiper.MaterialSpinner;

public class ZendeskFeedbackActivity_ViewBinding implements Unbinder {

    private ZendeskFeedbackActivity target;

    /**
     * Held only so that unbind can remove listeners from these same view instances after the
     * activity's fields are nulled.
     */
    private View messageView;
    private TextWatcher messageWatcher;
    private View emailView;
    private TextWatcher emailWatcher;
    private View submitView;

    public ZendeskFeedbackActivity_ViewBinding(final ZendeskFeedbackActivity target, View source) {
        this.target = target;

        target.materialSpinner = Utils.findRequiredViewAsType(source, R.id.material_spinner_topic, "field 'materialSpinner'", MaterialSpinner.class);
        // The description names both the field and the handler, so an error for a missing view
        // says what depended on it; castView then checks the view's class.
        View viewMessage = Utils.findRequiredView(source, R.id.text_input_edit_text_message, "field 'inputEditTextMessage' and method 'afterMessageTextChanged'");
        target.inputEditTextMessage = Utils.castView(viewMessage, R.id.text_input_edit_text_message, "field 'inputEditTextMessage'", TextInputEditText.class);
        messageView = viewMessage;
        messageWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Despite its name, the handler is called from onTextChanged on each edit and
                // receives no text, so the activity must read the input field itself.
                target.afterMessageTextChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) viewMessage).addTextChangedListener(messageWatcher);

        View viewEmail = Utils.findRequiredView(source, R.id.text_input_edit_text_email, "field 'inputEditTextEmail', method 'onEmailTextFocusChange', and method 'afterEmailTextChanged'");
        target.inputEditTextEmail = Utils.castView(viewEmail, R.id.text_input_edit_text_email, "field 'inputEditTextEmail'", TextInputEditText.class);
        emailView = viewEmail;
        viewEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                // Only the new focus state is passed on; the view argument is dropped.
                target.onEmailTextFocusChange(p1);
            }
        });
        emailWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.afterEmailTextChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) viewEmail).addTextChangedListener(emailWatcher);
        View viewSubmitButton = Utils.findRequiredView(source, R.id.btn_submit_feedback, "field 'submitFeedbackButton' and method 'onSubmitFeedbackButtonClick'");
        target.submitFeedbackButton = Utils.castView(viewSubmitButton, R.id.btn_submit_feedback, "field 'submitFeedbackButton'", Button.class);
        submitView = viewSubmitButton;
        // The debouncing listener ignores a repeat click that comes before its reset has run, so a
        // fast double tap calls the submit handler once.
        viewSubmitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitFeedbackButtonClick();
            }
        });
        target.relativeLayoutRoot = Utils.findRequiredViewAsType(source, R.id.relative_layout_root, "field 'relativeLayoutRoot'", RelativeLayout.class);
        target.linearLayoutEmail = Utils.findRequiredViewAsType(source, R.id.linear_layout_email, "field 'linearLayoutEmail'", LinearLayout.class);
        target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.text_input_layout_email, "field 'textInputLayoutEmail'", TextInputLayout.class);
    }

    @Override
    public void unbind() {
        ZendeskFeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled first; the listener removal below uses the separately stored view
        // references, not these fields.
        target.materialSpinner = null;
        target.inputEditTextMessage = null;
        target.inputEditTextEmail = null;
        target.submitFeedbackButton = null;
        target.relativeLayoutRoot = null;
        target.linearLayoutEmail = null;
        target.textInputLayoutEmail = null;

        ((TextView) messageView).removeTextChangedListener(messageWatcher);
        messageWatcher = null;
        messageView = null;
        // The email view carries both a focus listener and a text watcher, so both are detached.
        emailView.setOnFocusChangeListener(null);
        ((TextView) emailView).removeTextChangedListener(emailWatcher);
        emailWatcher = null;
        emailView = null;
        // Clearing the click listener drops the anonymous listener, which holds a reference to the
        // activity.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
