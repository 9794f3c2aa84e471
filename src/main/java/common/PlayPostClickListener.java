package common;

import android.view.View;

import com.zentevio.view.FeaturedPostBox;

/**
 * The click that FeaturedPostBox's view binder wires to its view: calls FeaturedPostBox.playPostContent.
 */
public class PlayPostClickListener implements View.OnClickListener {

    private final Object binder;
    private final FeaturedPostBox target;

    public PlayPostClickListener(Object binder, FeaturedPostBox target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.playPostContent();
    }
}
