package common;

import android.view.View;
import android.view.ViewGroup;

import com.zentevio.activity.player.PlayerBaseActivity;

/**
 * Keeps the player's album art square: when its frame's height changes, the frame takes that
 * height, less the player's scroll offset, as its width.
 */
public class LayoutChangeListener implements View.OnLayoutChangeListener {

    private final PlayerBaseActivity activity;
    private final View albumArtLayout;

    public LayoutChangeListener(PlayerBaseActivity activity, View albumArtLayout) {
        this.activity = activity;
        this.albumArtLayout = albumArtLayout;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int height = bottom - top;
        if (height == oldBottom - oldTop) {
            return;
        }
        int width = Math.max(0, height - activity.albumArtHeightOffset);
        ViewGroup.LayoutParams params = albumArtLayout.getLayoutParams();
        if (params != null && params.width != width) {
            params.width = width;
            albumArtLayout.post(() -> albumArtLayout.setLayoutParams(params));
        }
    }
}
