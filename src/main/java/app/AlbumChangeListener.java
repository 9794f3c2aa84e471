package app;

import com.zentevio.activity.BaseActivity;
import com.zentevio.fragment.AlbumFragment;

/**
 * The shown library album itself changed (tracks added or removed): its screen reloads it.
 */
public class AlbumChangeListener implements Runnable {

    private final AlbumFragment fragment;
    private final BaseActivity activity;

    public AlbumChangeListener(AlbumFragment fragment, BaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            fragment.refreshList(false);
        }
    }
}
