package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirara.torraria.R;

/**
 * The views of layout iab_loading_view, as view binding hands them out.
 */
public final class IabLoadingViewBinding {

    private final View root;
    public final TextView message;

    private IabLoadingViewBinding(View root) {
        this.root = root;
        this.message = root.findViewById(R.id.message);
    }

    public View getRoot() {
        return root;
    }

    public static IabLoadingViewBinding bind(View view) {
        return new IabLoadingViewBinding(view);
    }

    public static IabLoadingViewBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.iab_loading_view, null, false));
    }

    /** Inflates the layout into the parent, which then holds its views. */
    public static IabLoadingViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return bind(inflater.inflate(R.layout.iab_loading_view, parent, true));
    }
}
