/*
 * Holds the flow until the user types a phone number that matches the one passed in the launch
 * intent. createIntent stores the expected MDN as an extra, and onCreate reads it and wires up the
 * input and buttons. validateMdn, reached from the submit button or the keyboard's Done action,
 * either returns RESULT_OK to the caller or shows an error on the input layout and refocuses the
 * field. Cancel finishes the screen, and the back key is consumed so it cannot dismiss it.
 */
package com.zentevio.activity.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.reporting.event.screen.Screen;

/**
 * Asks the user to enter an MDN and checks it against the one passed in the intent.
 */
public class EnterMdnActivity extends BaseActivity {

    private static final String EXTRA_MDN_FROM_PAYLOAD = ".activity.signin.EnterMdnActivity.extra.mdnFromPayload";

    TextInputLayout mdnLayout;

    EditText mdnInput;

    Button submitButton;

    Button cancelButton;

    /**
     * Read once in onCreate; null if the launcher gave no extra.
     */
    private String expectedMdn;

    public static Intent createIntent(Activity activity, String mdnFromPayload) {
        Intent intent = new Intent(activity, EnterMdnActivity.class);
        intent.putExtra(EXTRA_MDN_FROM_PAYLOAD, mdnFromPayload);
        return intent;
    }

    private void onSubmitClick(View v) {
        validateMdn();
    }

    private void onCancelClick(View v) {
        cancelAndFinish();
    }

    @Override
    protected boolean isAvailableWhileSignedOut() {
        return true;
    }

    @Override
    public boolean shouldShowBottomNav() {
        return false;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    public void validateMdn() {
        // Surrounding whitespace is trimmed, and PhoneNumberUtils.compare then ignores separator
        // formatting, so "555-0100" and "5550100" match.
        String enteredMdn = mdnInput.getText().toString().trim();
        if (PhoneNumberUtils.compare(enteredMdn, expectedMdn)) {
            setResult(RESULT_OK);
            finish();
        } else {
            mdnLayout.setErrorEnabled(true);
            mdnLayout.setError(getString(R.string.enter_mdn_error));
            // The keyboard is forced visible only when focus actually moved to the input, so the
            // user can retype at once.
            if (mdnInput.requestFocus()) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

    public void cancelAndFinish() {
        finish();
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_mdn);
        mdnLayout = (TextInputLayout) findViewById(R.id.mdn_layout);
        mdnInput = (EditText) findViewById(R.id.mdn_input);
        submitButton = (Button) findViewById(R.id.submit);
        cancelButton = (Button) findViewById(R.id.cancel_button);

        expectedMdn = getIntent().getStringExtra(EXTRA_MDN_FROM_PAYLOAD);

        mdnInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field clears the error message; other edits leave any error in
                // place until the next validation.
                if (s.length() == 0) {
                    mdnLayout.setError("");
                }
            }
        });

        mdnInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking with IME_MASK_ACTION keeps only the action bits, so Done is recognised
                // even when other flags are set in actionId; any other action returns false and
                // gets default handling.
                int actionPerformed = actionId & EditorInfo.IME_MASK_ACTION;
                if (actionPerformed == EditorInfo.IME_ACTION_DONE) {
                    validateMdn();
                    return true;
                }
                return false;
            }
        });

        submitButton.setOnClickListener(this::onSubmitClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        common.Analytics.trackScreen(Screen.ENTER_MDN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it neither cancels nor finishes the activity;
        // the cancel button is the way to leave without a match.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is blocked on this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
