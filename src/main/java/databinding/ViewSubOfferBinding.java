/*
 * Holds the header layout, the title, subtitle and price texts, the divider and the purchase
 * button of a view_sub_offer tree, each found once when bind wraps the root. The inflate overloads
 * differ only in whether the tree is attached to a parent before bind runs.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.torraria.R;

/**
 * The views of layout view_sub_offer, as view binding hands them out.
 */
public final class ViewSubOfferBinding {

    private final View root;
    public final LinearLayout headerLayout;
    public final TextView titleTextView;
    public final TextView subtitleTextView;
    public final TextView priceTextView;
    /**
     * This field is a plain View, so its lookup accepts any view class under that id.
     */
    public final View dividerView;
    public final Button purchaseButton;

    private ViewSubOfferBinding(View root) {
        this.root = root;
        this.headerLayout = root.findViewById(R.id.header_layout);
        this.titleTextView = root.findViewById(R.id.title_text_view);
        this.subtitleTextView = root.findViewById(R.id.subtitle_text_view);
        this.priceTextView = root.findViewById(R.id.price_text_view);
        this.dividerView = root.findViewById(R.id.divider_view);
        this.purchaseButton = root.findViewById(R.id.purchase_button);
    }

    public View getRoot() {
        return root;
    }

    public static ViewSubOfferBinding bind(View view) {
        return new ViewSubOfferBinding(view);
    }

    public static ViewSubOfferBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.view_sub_offer, null, false));
    }

    /** Inflates the layout into the parent, which then holds its views. */
    public static ViewSubOfferBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Attaching makes inflate return the parent, so root and every lookup here cover the whole
        // parent.
        return bind(inflater.inflate(R.layout.view_sub_offer, parent, true));
    }
}
