/*
 * Holds the toolbar and renew button of an expired_subscription tree, found once when bind wraps a
 * view; the inflate overloads differ only in whether the tree joins a parent before bind runs.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prirara.torraria.R;

/**
 * The views of layout expired_subscription, as view binding hands them out.
 */
public final class ExpiredSubscriptionBinding {

    private final View root;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final Button renewButton;

    private ExpiredSubscriptionBinding(View root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.renewButton = root.findViewById(R.id.renew_button);
    }

    public View getRoot() {
        return root;
    }

    public static ExpiredSubscriptionBinding bind(View view) {
        return new ExpiredSubscriptionBinding(view);
    }

    public static ExpiredSubscriptionBinding inflate(LayoutInflater inflater) {
        // With no parent, no layout params are generated for the layout's root, and the view is
        // left unattached for the caller to place.
        return bind(inflater.inflate(R.layout.expired_subscription, null, false));
    }

    /** Inflates the layout into the parent, which then holds its views. */
    public static ExpiredSubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return bind(inflater.inflate(R.layout.expired_subscription, parent, true));
    }
}
