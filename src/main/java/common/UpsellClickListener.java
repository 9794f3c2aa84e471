package common;

import android.view.View;

import com.zentevio.activity.player.PlayerBaseActivity;
import com.zentevio.upsell.ui.PlayerUpsellView;

/**
 * A tap on the player's upsell title: the upsell's action, as its button would run it.
 */
public class UpsellClickListener implements View.OnClickListener {

    private final PlayerBaseActivity activity;
    private final PlayerUpsellView view;

    public UpsellClickListener(PlayerBaseActivity activity, PlayerUpsellView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        view.onClick(clicked);
    }
}
