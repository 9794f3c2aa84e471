/*
 * Binds the car-mode player screen's extra views into CarModePlayerActivity on top of the shared
 * player bindings, and routes two button clicks to the activity. The constructor first lets
 * PlayerBaseActivity_ViewBinding bind the common views, then looks up this screen's views by id
 * and attaches debounced click listeners. unbind reverses the work: it clears this class's fields
 * and listeners, then calls the parent's unbind, and throws if it is called a second time.
 */
package com.zentevio.activity.player;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class CarModePlayerActivity_ViewBinding extends PlayerBaseActivity_ViewBinding {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
     */
    private CarModePlayerActivity activity;

    /**
     * The click targets are kept so unbind can detach their listeners after the activity's fields
     * are cleared.
     */
    private View playMoreLikeThisButton;
    private View exitButton;

    public CarModePlayerActivity_ViewBinding(final CarModePlayerActivity activity, View source) {
        super(activity, source);
        this.activity = activity;

        activity.playbackContainerTitle = Utils.findRequiredViewAsType(source, R.id.playback_container_title, "field 'playbackContainerTitle'", TextView.class);
        // One view serves as both a field and a click target, so it is looked up once and then
        // cast to Button for the field.
        View playMoreLikeThisView = Utils.findRequiredView(source, R.id.btn_play_more_like_this, "field 'buttonPlayMoreLikeThis' and method 'playMoreLikeThis'");
        activity.buttonPlayMoreLikeThis = Utils.castView(playMoreLikeThisView, R.id.btn_play_more_like_this, "field 'buttonPlayMoreLikeThis'", Button.class);
        playMoreLikeThisButton = playMoreLikeThisView;
        // Debouncing drops taps that arrive in quick succession, so playMoreLikeThis is not fired
        // twice by a double tap.
        playMoreLikeThisView.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                activity.playMoreLikeThis();
            }
        });
        activity.offlineBar = Utils.findRequiredViewAsType(source, R.id.offline_bar_car_mode, "field 'offlineBar'", TextView.class);
        // These ids are also bound by the parent constructor as btnPrevious and btnNext, so the
        // same views end up in two activity fields.
        activity.playerPrevious = Utils.findRequiredView(source, R.id.player_previous, "field 'playerPrevious'");
        activity.playerNext = Utils.findRequiredView(source, R.id.player_next, "field 'playerNext'");
        // The exit view is not stored on the activity; only this binding keeps it, for detaching
        // the listener later.
        exitButton = Utils.findRequiredView(source, R.id.exit_button, "method 'exit'");
        exitButton.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                activity.exit();
            }
        });
    }

    @Override
    public void unbind() {
        CarModePlayerActivity activity = this.activity;
        if (activity == null){
            throw new IllegalStateException("Bindings already cleared.");
        } else{
            this.activity = null;
            activity.playbackContainerTitle = null;
            activity.buttonPlayMoreLikeThis = null;
            activity.offlineBar = null;
            activity.playerPrevious = null;
            activity.playerNext = null;
            playMoreLikeThisButton.setOnClickListener(null);
            playMoreLikeThisButton = null;
            exitButton.setOnClickListener(null);
            exitButton = null;
            // The parent's fields are cleared last, after this screen's fields.
            super.unbind();
        }
    }
}
