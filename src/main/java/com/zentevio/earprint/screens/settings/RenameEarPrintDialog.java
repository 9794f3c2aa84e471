/*
 * Shows an AlertDialog for renaming an ear print, with one name field whose text is checked as the
 * user types. open records the ear print and callback and builds a fresh input layout and dialog,
 * and show then displays it. The positive button passes the entered name to the callback only when
 * it passes validation. dismiss closes the dialog and swaps the callback for a no-op.
 */
package com.zentevio.earprint.screens.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.prirara.torraria.R;
import com.zentevio.earprint.model.EarPrint;
import com.zentevio.earprint.screens.EarPrintNameRule;
import com.zentevio.view.CompositeNameValidator;
import com.zentevio.view.NameValidator;

public class RenameEarPrintDialog {

    private AlertDialog dialog;

    private NameInputLayout nameInputLayout;

    private EarPrint earPrint;

    /**
     * Starts as a no-op so a button click before open or after dismiss reaches no real callback.
     */
    private RenameCallback callback = RenameCallback.NO_OP;

    /**
     * Does nothing until open has built a dialog; open does not show it, so callers call open and
     * then show.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void open(Context context, EarPrint earPrint, RenameCallback callback) {
        this.earPrint = earPrint;
        this.callback = callback;
        // A dialog still on screen from an earlier open is closed here, because the dialog field
        // is overwritten below.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // earPrint must be set before this, because setName fires onNameChanged, which compares
        // with earPrint.name; with a stored name "Home", the prefilled "Home" counts as unchanged
        // and shows no error.
        nameInputLayout = createNameInput(context, earPrint);
        dialog = createDialog(context, nameInputLayout);
    }

    public void dismiss() {
        callback = RenameCallback.NO_OP;
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private NameInputLayout createNameInput(Context context, EarPrint earPrint) {
        NameInputLayout nameInputLayout = new NameInputLayout(context);
        nameInputLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        nameInputLayout.setName(earPrint.name);
        return nameInputLayout;
    }

    private AlertDialog createDialog(final Context context,
            NameInputLayout nameInputLayout) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.earprint_rename_dialog_title)
                .setView(nameInputLayout)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        // Revalidates the current text at click time, which also sets or clears
                        // the field's error; an invalid name never reaches the callback.
                        if (nameInputLayout.isValid()) {
                            callback.onNameSaved(getEnteredName());
                        }
                    }
                })
                .setNegativeButton(R.string.earprint_rename_dialog_negative_button, null)
                .create();
    }

    private String getEnteredName() {
        if (nameInputLayout == null) {
            // Falls back to an empty name when no layout has been built yet.
            return "";
        }
        return nameInputLayout.getName();
    }

    public interface RenameCallback {
        RenameCallback NO_OP = new RenameCallback() {
            @Override
            public void onNameSaved(String name) { }
        };

        void onNameSaved(String name);
    }

    public class NameInputLayout extends FrameLayout {

        private NameValidator validator;

        @BindView(R.id.et_name)
        EditText nameEditText;

        @BindDimen(R.dimen.earprint_rename_dialog_edit_text_padding)
        int leftAndRightPadding;

        public NameInputLayout(Context context) {
            this(context, null);
        }

        public NameInputLayout(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public NameInputLayout(Context context, AttributeSet attrs,
                int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.validator = new CompositeNameValidator(NameValidator.DEFAULT,
                    new EarPrintNameRule());

            inflate(context, R.layout.dialog_rename_earprint, this);
            ButterKnife.bind(this);

            // Must follow bind, since bind is what fills leftAndRightPadding; before it the field
            // is still 0.
            setPadding(leftAndRightPadding, 0, leftAndRightPadding, 0);
        }

        public String getName() {
            return nameEditText.getText().toString();
        }

        public void setName(String name) {
            nameEditText.setText(name);
        }

        public boolean isValid() {
            return validate(nameEditText.getText().toString());
        }

        @OnTextChanged(R.id.et_name)
        public void onNameChanged(CharSequence s) {
            // Reads the outer dialog's earPrint; while the text equals the saved name, validation
            // is skipped and no error is shown.
            if (isUnchanged(s.toString())) {
                return;
            }

            validate(s.toString());
        }

        /**
         * Returns the validator's verdict and keeps the field's error in step with it: cleared for
         * a valid name, set to the validator's message otherwise.
         */
        private boolean validate(String nameText) {
            if (validator.isValid(nameText)) {
                nameEditText.setError(null);
                return true;
            } else {
                nameEditText.setError(validator.getErrorMessage(getContext()));
                return false;
            }
        }

        private boolean isUnchanged(String name) {
            // False when no ear print is set, so every change is then validated.
            return earPrint != null && earPrint.name.equals(name);
        }
    }
}
