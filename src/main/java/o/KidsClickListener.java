package o;

import android.view.View;

import com.zentevio.drawer.MenuDrawerFooter;

/**
 * The click that MenuDrawerFooter's view binder wires to its view: calls MenuDrawerFooter.startKidsMode.
 */
public class KidsClickListener implements View.OnClickListener {

    private final Object binder;
    private final MenuDrawerFooter target;

    public KidsClickListener(Object binder, MenuDrawerFooter target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.startKidsMode(view);
    }
}
