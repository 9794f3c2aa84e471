/*
 * Holds the views of a fragment_set_password tree: toolbar, password input layout and field,
 * message text, progress bar and next button, each found once when bind wraps the root. Callers
 * get the same wrapper from inflate, with or without a parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirara.torraria.R;

/**
 * The views of layout fragment_set_password, as view binding hands them out.
 */
public final class FragmentSetPasswordBinding {

    private final View root;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final com.google.android.material.textfield.TextInputLayout passwordLayout;
    public final EditText editPassword;
    public final TextView passwordMessage;
    public final ProgressBar progressBar;
    public final Button nextButton;

    private FragmentSetPasswordBinding(View root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.passwordLayout = root.findViewById(R.id.password_layout);
        this.editPassword = root.findViewById(R.id.edit_password);
        this.passwordMessage = root.findViewById(R.id.password_message);
        // If two views in the tree share an id, findViewById returns the first match in its
        // depth-first walk from the root, checking each view before its children.
        this.progressBar = root.findViewById(R.id.progress_bar);
        this.nextButton = root.findViewById(R.id.next_button);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentSetPasswordBinding bind(View view) {
        return new FragmentSetPasswordBinding(view);
    }

    public static FragmentSetPasswordBinding inflate(LayoutInflater inflater) {
        // The tree comes back unattached; its root gets layout params only once a caller adds it
        // to a parent.
        return bind(inflater.inflate(R.layout.fragment_set_password, null, false));
    }

    /** Inflates the layout into the parent, which then holds its views. */
    public static FragmentSetPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return bind(inflater.inflate(R.layout.fragment_set_password, parent, true));
    }
}
