/*
 * Builds a non-cancellable dialog with a phone-number field, titled by the action name kept in its
 * arguments; OK hands the trimmed text to the listener given to newInstance.
 */
package mdn;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks for the phone number (MDN) that an order step needs, titled with the step's name, and hands
 * the entered number to its listener.
 */
public class MdnInputDialog extends DialogFragment {
    private static final String ARG_ACTION_NAME = "action_name";
    private Listener listener;

    public interface Listener {
        void onMdnEntered(String mdn);
    }

    public static MdnInputDialog newInstance(String actionName, Listener listener) {
        MdnInputDialog dialog = new MdnInputDialog();
        Bundle args = new Bundle();
        args.putString(ARG_ACTION_NAME, actionName);
        dialog.setArguments(args);
        // The listener lives only in this field, not in the arguments, so a dialog the system
        // recreates from saved state has none, and OK then does nothing because of the null check
        // below.
        dialog.listener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(requireContext());
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        // Back presses and outside taps don't close it; only the OK button does.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString(ARG_ACTION_NAME))
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onMdnEntered(input.getText().toString().trim());
                    }
                })
                .create();
    }
}
