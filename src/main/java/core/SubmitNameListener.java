package core;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentevio.fragment.dialog.KidsNameChooserDialogFragment;

/**
 * The kids-name dialog's play button: with a name typed, keeps it, shows the greeting in place of
 * the name box and closes the dialog a moment later.
 */
public class SubmitNameListener implements View.OnClickListener {

    private final KidsNameChooserDialogFragment fragment;
    private final EditText userName;
    private final TextView chosenName;
    private final View nameChooser;

    public SubmitNameListener(KidsNameChooserDialogFragment fragment, EditText userName, TextView chosenName, View nameChooser) {
        this.fragment = fragment;
        this.userName = userName;
        this.chosenName = chosenName;
        this.nameChooser = nameChooser;
    }

    @Override
    public void onClick(View v) {
        String name = userName.getText().toString().trim();
        if (name.isEmpty()) {
            return;
        }
        KidsNameChooserDialogFragment.hideKeyboard(fragment, userName);
        KidsNameChooserDialogFragment.showName(fragment, name, chosenName);
        KidsNameChooserDialogFragment.crossfade(fragment, nameChooser, chosenName);
    }
}
