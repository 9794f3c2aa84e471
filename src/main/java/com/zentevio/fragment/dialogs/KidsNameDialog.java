package com.zentevio.fragment.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.zentevio.R;

import core.KidsNameStore;

/**
 * Edits the name that kids mode greets the child with (mode preferences): shows the stored name,
 * and OK stores the new one.
 */
public class KidsNameDialog extends AlertDialog {

    public KidsNameDialog(Context context) {
        super(context);
        EditText name = new EditText(context);
        name.setSingleLine(true);
        name.setText(KidsNameStore.getName(context));
        setTitle(R.string.kids_mode_edit_name_setting);
        setView(name);
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok),
                (dialog, which) -> KidsNameStore.saveName(context, name.getText().toString().trim()));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (dialog, which) -> { });
    }
}
