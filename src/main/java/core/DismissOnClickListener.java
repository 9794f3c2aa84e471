package core;

import android.app.DialogFragment;
import android.view.View;

/** A dialog's own button that closes the dialog (the first-run dialogs' close button). */
public class DismissOnClickListener implements View.OnClickListener {

    private final DialogFragment fragment;

    public DismissOnClickListener(DialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismiss();
    }
}
