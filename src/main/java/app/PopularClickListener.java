package app;

import android.view.View;

import com.zentevio.home.recycler.PopularViewHeader;

/**
 * The click that PopularViewHeader's view binder wires to its view: calls PopularViewHeader.openPopular.
 */
public class PopularClickListener implements View.OnClickListener {

    private final Object binder;
    private final PopularViewHeader target;

    public PopularClickListener(Object binder, PopularViewHeader target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.openPopular();
    }
}
