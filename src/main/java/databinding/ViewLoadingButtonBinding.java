/*
 * Adds view_loading_button's button and progress bar to a caller's parent, finds both there and
 * keeps the parent as root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.prirara.torraria.R;

/** The views of layout view_loading_button (a merge layout), attached to the given parent. */
public final class ViewLoadingButtonBinding {

    public final ViewGroup root;
    public final Button btnCreate;
    public final ProgressBar progressBar;

    private ViewLoadingButtonBinding(ViewGroup root) {
        this.root = root;
        btnCreate = root.findViewById(R.id.btn_create);
        progressBar = root.findViewById(R.id.progress_bar);
    }

    public static ViewLoadingButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // This call needs a non-null parent; the views are attached before the lookups, which
        // therefore search the whole parent.
        inflater.inflate(R.layout.view_loading_button, parent);
        return new ViewLoadingButtonBinding(parent);
    }

    public ViewGroup getRoot() {
        return root;
    }
}
