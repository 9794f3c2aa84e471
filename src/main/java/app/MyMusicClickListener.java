package app;

import android.view.View;

import com.zentevio.home.recycler.HomeButtonsViewHolder;

/**
 * The click that HomeButtonsViewHolder's view binder wires to its view: calls HomeButtonsViewHolder.openMyMusic.
 */
public class MyMusicClickListener implements View.OnClickListener {

    private final Object binder;
    private final HomeButtonsViewHolder target;

    public MyMusicClickListener(Object binder, HomeButtonsViewHolder target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.openMyMusic();
    }
}
