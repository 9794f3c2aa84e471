/*
 * Wraps a sub_offer_bullet tree's image and text. The parent overload inflates detached and then
 * adds the view, so getRoot and the lookups stay on this bullet's own root even when many bullets
 * share one parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.torraria.R;

/**
 * The views of layout sub_offer_bullet, as view binding hands them out.
 */
public final class SubOfferBulletBinding {

    private final View root;
    public final ImageView image;
    public final TextView text;

    private SubOfferBulletBinding(View root) {
        this.root = root;
        this.image = root.findViewById(R.id.image);
        this.text = root.findViewById(R.id.text);
    }

    public View getRoot() {
        return root;
    }

    public static SubOfferBulletBinding bind(View view) {
        return new SubOfferBulletBinding(view);
    }

    public static SubOfferBulletBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.sub_offer_bullet, null, false));
    }

    /** Inflates the layout into the parent, which then holds its views. */
    public static SubOfferBulletBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Giving the parent with attach false still fits the layout params to the parent's type,
        // and addView keeps them.
        View view = inflater.inflate(R.layout.sub_offer_bullet, parent, false);
        parent.addView(view);
        return bind(view);
    }
}
