/*
 * Builds a list dialog of the device's account names that pass IdConverter.isValidEmail, each
 * listed once, and writes the one tapped into the host activity's e-mail input.
 */
package common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.signin.SigninActivityActivateMetroPCS;
import com.zentevio.fragment.dialog.AlertDialogFragment;

import java.util.ArrayList;
import java.util.List;

/** The e-mail addresses of the device's accounts: the one picked fills the activation's e-mail field. */
public class AccountsPickerDialog extends AlertDialogFragment {

    public AccountsPickerDialog() {
    }

    public AccountsPickerDialog(SigninActivityActivateMetroPCS activity) {
    }

    @Override
    protected AlertDialog onCreateAlertDialog(DialogFragment dialogFragment, Bundle savedInstanceState) {
        final List<String> emails = new ArrayList<>();
        for (Account account : AccountManager.get(getActivity()).getAccounts()) {
            // Several accounts can share one name; the contains check keeps only the first, so
            // each row's position in the dialog matches its index in emails.
            if (IdConverter.isValidEmail(account.name) && !emails.contains(account.name)) {
                emails.add(account.name);
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.signin_metropcs_pcs_choose_account)
                .setItems(emails.toArray(new String[0]), (dialog, which) -> {
                    // which is the tapped row's index into emails, because the items were built
                    // from that list in the same order; if the host has no such field, nothing is
                    // written.
                    TextView email = getActivity().findViewById(R.id.account_creation_signin_email_input);
                    if (email != null) {
                        email.setText(emails.get(which));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
