/*
 * Wraps an iab_error_view tree with its title, subtitle, primary button and action link. The
 * parent overload inflates detached and adds the view itself, so the binding's root is the
 * layout's own root, not the parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirara.torraria.R;

/**
 * The views of layout iab_error_view, as view binding hands them out.
 */
public final class IabErrorViewBinding {

    private final View root;
    public final TextView title;
    public final TextView subtitle;
    public final Button primaryButton;
    public final TextView actionLink;

    private IabErrorViewBinding(View root) {
        this.root = root;
        this.title = root.findViewById(R.id.title);
        this.subtitle = root.findViewById(R.id.subtitle);
        this.primaryButton = root.findViewById(R.id.primary_button);
        this.actionLink = root.findViewById(R.id.action_link);
    }

    public View getRoot() {
        return root;
    }

    public static IabErrorViewBinding bind(View view) {
        return new IabErrorViewBinding(view);
    }

    public static IabErrorViewBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.iab_error_view, null, false));
    }

    /** Inflates the layout into the parent, which then holds its views. */
    public static IabErrorViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Passing the parent with attach false still builds layout params suited to the parent's
        // type, which addView below then keeps.
        View view = inflater.inflate(R.layout.iab_error_view, parent, false);
        parent.addView(view);
        // Binding the inflated view rather than the parent keeps the lookups within this layout.
        return bind(view);
    }
}
