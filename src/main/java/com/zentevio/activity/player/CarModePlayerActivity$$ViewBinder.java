/*
 * Binds the car player's extra views onto the activity after the base binder has bound the shared
 * player views. It also wires the more-like-this and exit buttons to listener objects that hold
 * the target. Each lookup uses findRequiredView, so a missing id fails binding with the quoted
 * field or method text. unbind nulls the same five fields after the base unbinds; the exit button
 * is never stored, so it has nothing to clear.
 */
package com.zentevio.activity.player;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.R;

import common.CarModeExitListener;
import common.PlayMoreLikeThisListener;

public class CarModePlayerActivity$$ViewBinder<T extends CarModePlayerActivity> extends PlayerBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.player_channel, "field 'playbackContainerTitle'");
        target.playbackContainerTitle = (TextView) finder.castView(view, R.id.player_channel, "field 'playbackContainerTitle'");
        // One lookup serves both the field and its click listener, so the view is fetched once and
        // reused.
        view = (View) finder.findRequiredView(source, R.id.button_more_like_this, "field 'buttonPlayMoreLikeThis' and method 'playMoreLikeThis'");
        target.buttonPlayMoreLikeThis = (Button) finder.castView(view, R.id.button_more_like_this, "field 'buttonPlayMoreLikeThis'");
        view.setOnClickListener(new PlayMoreLikeThisListener(this, target));
        target.offlineBar = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.offline_bar, "field 'offlineBar'"),
                R.id.offline_bar, "field 'offlineBar'");
        target.playerPrevious = (View) finder.findRequiredView(source, R.id.rew_button, "field 'playerPrevious'");
        target.playerNext = (View) finder.findRequiredView(source, R.id.ff_button, "field 'playerNext'");
        ((View) finder.findRequiredView(source, R.id.btn_exit, "method 'exit'")).setOnClickListener(new CarModeExitListener(this, target));
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.playbackContainerTitle = null;
        target.buttonPlayMoreLikeThis = null;
        target.offlineBar = null;
        target.playerPrevious = null;
        target.playerNext = null;
    }
}
