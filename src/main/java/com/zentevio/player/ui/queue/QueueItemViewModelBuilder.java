/*
 * Fluent setter contract for a queue row model, in which each method records one property or
 * callback and returns the builder so calls can chain. It covers the row's track, player state,
 * valid flag, click and drag-start callbacks, the id overloads that identify the row, lifecycle
 * and visibility listeners, and a span size override. QueueItemViewModel_ implements it and
 * narrows each return type to itself.
 */
package com.zentevio.player.ui.queue;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.torraria.player.player_v2.model.PlayerState;
import com.torraria.player.player_v2.model.PlayerTrack;

import org.jetbrains.annotations.NotNull;

public interface QueueItemViewModelBuilder {
    QueueItemViewModelBuilder playerTrack(@NotNull PlayerTrack playerTrack_PlayerTrack);

    QueueItemViewModelBuilder playerState(@NotNull PlayerState playerState_PlayerState);

    QueueItemViewModelBuilder isValid(boolean isValid_Boolean);

    QueueItemViewModelBuilder clickListener(View.OnClickListener clickListener_OnClickListener);

    /**
     * This overload takes a listener that receives the model and the view; the implementation
     * adapts it into a plain View.OnClickListener.
     */
    QueueItemViewModelBuilder clickListener(
            OnModelClickListener<QueueItemViewModel_, QueueItemView> clickListener);

    QueueItemViewModelBuilder onStartDrag(View.OnTouchListener onStartDrag_OnTouchListener);

    /**
     * These overloads let the id come from numbers, strings or a mix; the implementation passes
     * each one to EpoxyModel, which reduces it to a single long id.
     */
    QueueItemViewModelBuilder id(long id);

    QueueItemViewModelBuilder id(long id1, long id2);

    QueueItemViewModelBuilder id(CharSequence key);

    QueueItemViewModelBuilder id(CharSequence key, CharSequence... otherKeys);

    QueueItemViewModelBuilder id(CharSequence key, long id);

    QueueItemViewModelBuilder id(Number... ids);

    QueueItemViewModelBuilder onBind(OnModelBoundListener<QueueItemViewModel_, QueueItemView> onModelBound);

    QueueItemViewModelBuilder onUnbind(OnModelUnboundListener<QueueItemViewModel_, QueueItemView> onModelUnbound);

    QueueItemViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<QueueItemViewModel_, QueueItemView> onModelVisibilityStateChanged);

    QueueItemViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<QueueItemViewModel_, QueueItemView> onModelVisibilityChanged);

    QueueItemViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
