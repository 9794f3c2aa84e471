/*
 * Gives a fragment_manage_subscription screen its toolbar and recycler view as fields, found once
 * when the wrapper is built by bind or by either inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.torraria.R;

/**
 * The views of layout fragment_manage_subscription, as view binding hands them out.
 */
public final class FragmentManageSubscriptionBinding {

    private final View root;
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * The field type is the library's recycler subclass, so the view under recycler_view must be
     * of that class, or the implicit cast in the constructor throws ClassCastException.
     */
    public final com.airbnb.epoxy.EpoxyRecyclerView recyclerView;

    private FragmentManageSubscriptionBinding(View root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.recyclerView = root.findViewById(R.id.recycler_view);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentManageSubscriptionBinding bind(View view) {
        return new FragmentManageSubscriptionBinding(view);
    }

    public static FragmentManageSubscriptionBinding inflate(LayoutInflater inflater) {
        // The tree is returned unattached, with no layout params until a caller adds it.
        return bind(inflater.inflate(R.layout.fragment_manage_subscription, null, false));
    }

    /** Inflates the layout into the parent, which then holds its views. */
    public static FragmentManageSubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return bind(inflater.inflate(R.layout.fragment_manage_subscription, parent, true));
    }
}
