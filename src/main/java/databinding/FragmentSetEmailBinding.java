/*
 * Collects the toolbar, email input layout, text field, error text and next button of a
 * fragment_set_email tree. The wrapper is built by bind over an existing view or by inflate, and
 * every field is fixed once the constructor has run its lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirara.torraria.R;

/**
 * The views of layout fragment_set_email, as view binding hands them out.
 */
public final class FragmentSetEmailBinding {

    private final View root;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final com.google.android.material.textfield.TextInputLayout emailLayout;
    public final EditText editUserName;
    public final TextView errorTextView;
    public final Button nextButton;

    private FragmentSetEmailBinding(View root) {
        this.root = root;
        // Each lookup stands alone; one missing id leaves only that field null while the rest
        // still bind.
        this.toolbar = root.findViewById(R.id.toolbar);
        this.emailLayout = root.findViewById(R.id.email_layout);
        this.editUserName = root.findViewById(R.id.edit_user_name);
        this.errorTextView = root.findViewById(R.id.error_text_view);
        this.nextButton = root.findViewById(R.id.next_button);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentSetEmailBinding bind(View view) {
        return new FragmentSetEmailBinding(view);
    }

    public static FragmentSetEmailBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_set_email, null, false));
    }

    /** Inflates the layout into the parent, which then holds its views. */
    public static FragmentSetEmailBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Attaching makes inflate return the parent, so root and every lookup here cover the whole
        // parent.
        return bind(inflater.inflate(R.layout.fragment_set_email, parent, true));
    }
}
