package common;

import android.view.View;

import com.zentevio.home.recycler.HeaderMyMusicViewHolder;

/**
 * The click that HeaderMyMusicViewHolder's binder wires to its container: opens My Music.
 */
public class MyMusicClickListener implements View.OnClickListener {

    private final Object binder;
    private final HeaderMyMusicViewHolder target;

    public MyMusicClickListener(Object binder, HeaderMyMusicViewHolder target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.openMyMusic();
    }
}
