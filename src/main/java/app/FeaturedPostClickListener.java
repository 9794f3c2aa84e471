package app;

import android.view.View;

import com.zentevio.home.recycler.FeaturedViewHolder;

/**
 * The click that FeaturedViewHolder's view binder wires to its view: calls FeaturedViewHolder.openPostDetails.
 */
public class FeaturedPostClickListener implements View.OnClickListener {

    private final Object binder;
    private final FeaturedViewHolder target;

    public FeaturedPostClickListener(Object binder, FeaturedViewHolder target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.openPostDetails();
    }
}
