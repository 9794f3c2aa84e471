/*
 * Epoxy model for one full-width queue row that builds a QueueItemView in code and pushes a track,
 * a player state, a valid flag, and click and drag callbacks into it. Setters call onMutation and
 * then store their value. bind copies every value onto the view or, when given a previous model of
 * this type, only the values that differ. unbind detaches the callbacks before the view is reused.
 * equals and hashCode compare data by value and callbacks only by presence, which decides whether
 * a rebind happens.
 */
package com.zentevio.player.ui.queue;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.torraria.player.player_v2.model.PlayerState;
import com.torraria.player.player_v2.model.PlayerTrack;

import java.util.BitSet;

import org.jetbrains.annotations.NotNull;

/**
 * Also implements the builder interface, so each fluent setter here returns this concrete type and
 * callers can keep chaining model-specific calls.
 */
public class QueueItemViewModel_ extends EpoxyModel<QueueItemView> implements GeneratedModel<QueueItemView>, QueueItemViewModelBuilder {
    /**
     * Bit 0 marks that playerTrack was set and bit 1 that playerState was set; reset clears all
     * bits.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(5);

    @NotNull
    private PlayerTrack playerTrack_PlayerTrack;
    @NotNull
    private PlayerState playerState_PlayerState;
    /**
     * These defaults match the values reset restores, so a reset model binds the same way as a
     * fresh one.
     */
    private boolean isValid_Boolean = false;
    private View.OnClickListener clickListener_OnClickListener = null;
    private View.OnTouchListener onStartDrag_OnTouchListener = null;

    private OnModelBoundListener<QueueItemViewModel_, QueueItemView> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<QueueItemViewModel_, QueueItemView> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<QueueItemViewModel_, QueueItemView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<QueueItemViewModel_, QueueItemView> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * Creates the row view in code with full width and content height, so no layout resource is
     * involved.
     */
    @Override
    public QueueItemView buildView(ViewGroup parent) {
        QueueItemView view = new QueueItemView(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bind(QueueItemView object, EpoxyModel<?> previousModel) {
        // A previous model of another type, or null, cannot be diffed, so every property is bound
        // from scratch.
        if (!(previousModel instanceof QueueItemViewModel_)) {
            bind(object);
            return;
        }
        QueueItemViewModel_ that = (QueueItemViewModel_) previousModel;
        super.bind(object);
        // Null-safe comparison: the view gets the new track when exactly one side is null or
        // equals reports a difference; an equal track skips the call.
        if ((playerTrack_PlayerTrack != null ? !playerTrack_PlayerTrack.equals(that.playerTrack_PlayerTrack) : that.playerTrack_PlayerTrack != null)) {
            object.playerTrack(playerTrack_PlayerTrack);
        }
        if (isValid_Boolean != that.isValid_Boolean) {
            object.setIsValid(isValid_Boolean);
        }
        // Listeners are compared only by being null or not, so replacing one non-null listener
        // with another does not trigger a push here.
        if ((clickListener_OnClickListener == null) != (that.clickListener_OnClickListener == null)) {
            object.setClickListener(clickListener_OnClickListener);
        }
        if ((playerState_PlayerState != null ? !playerState_PlayerState.equals(that.playerState_PlayerState) : that.playerState_PlayerState != null)) {
            object.playerState(playerState_PlayerState);
        }
        if ((onStartDrag_OnTouchListener == null) != (that.onStartDrag_OnTouchListener == null)) {
            object.onStartDrag(onStartDrag_OnTouchListener);
        }
    }

    @Override
    protected int getDefaultLayout() {
        // Views come from buildView, so there is no default layout to return; asking for one
        // throws.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final QueueItemView object,
                              int position) {
    }

    @Override
    public void handlePostBind(final QueueItemView object, int position) {
    }

    /**
     * Sets the track shown by the item.
     */
    @Override
    public QueueItemViewModel_ playerTrack(@NotNull PlayerTrack playerTrack) {
        // onMutation runs before the field changes, which lets the base class check that the model
        // may still be modified.
        assignedAttributes_epoxyGeneratedModel.set(0);
        this.onMutation();
        this.playerTrack_PlayerTrack = playerTrack;
        return this;
    }

    @NotNull
    public PlayerTrack playerTrack() {
        return playerTrack_PlayerTrack;
    }

    /**
     * Sets the player state shown by the item.
     */
    @Override
    public QueueItemViewModel_ playerState(@NotNull PlayerState playerState) {
        // Bit 1 records that a player state was supplied, in the same way bit 0 does for the
        // track.
        assignedAttributes_epoxyGeneratedModel.set(1);
        this.onMutation();
        this.playerState_PlayerState = playerState;
        return this;
    }

    @NotNull
    public PlayerState playerState() {
        return playerState_PlayerState;
    }

    /**
     * Sets whether the item is shown as valid.
     */
    @Override
    public QueueItemViewModel_ isValid(boolean isValid) {
        // Changing only this flag still counts as a mutation and alters equals and hashCode, so
        // the row rebinds.
        this.onMutation();
        this.isValid_Boolean = isValid;
        return this;
    }

    public boolean isValid() {
        return isValid_Boolean;
    }

    /**
     * Callback when view is clicked
     */
    @Override
    public QueueItemViewModel_ clickListener(View.OnClickListener clickListener) {
        this.onMutation();
        this.clickListener_OnClickListener = clickListener;
        return this;
    }

    public View.OnClickListener clickListener() {
        return clickListener_OnClickListener;
    }

    /**
     * Callback when a drag should start
     */
    @Override
    public QueueItemViewModel_ onStartDrag(View.OnTouchListener onStartDrag) {
        this.onMutation();
        this.onStartDrag_OnTouchListener = onStartDrag;
        return this;
    }

    public View.OnTouchListener onStartDrag() {
        return onStartDrag_OnTouchListener;
    }

    @Override
    public QueueItemViewModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public QueueItemViewModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public QueueItemViewModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public QueueItemViewModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public QueueItemViewModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public QueueItemViewModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    /**
     * Throws for any resource id because the row view is always created in code.
     */
    @Override
    public QueueItemViewModel_ layout(@LayoutRes int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public QueueItemViewModel_ onBind(OnModelBoundListener<QueueItemViewModel_, QueueItemView> listener) {
        onMutation();
        return this;
    }

    @Override
    public QueueItemViewModel_ onUnbind(OnModelUnboundListener<QueueItemViewModel_, QueueItemView> listener) {
        onMutation();
        return this;
    }

    @Override
    public QueueItemViewModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<QueueItemViewModel_, QueueItemView> listener) {
        onMutation();
        return this;
    }

    @Override
    public QueueItemViewModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<QueueItemViewModel_, QueueItemView> listener) {
        onMutation();
        return this;
    }

    @Override
    public QueueItemViewModel_ show() {
        super.show();
        return this;
    }

    @Override
    public QueueItemViewModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public QueueItemViewModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public QueueItemViewModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback onSpanSizeOverrideListener) {
        super.spanSizeOverride(onSpanSizeOverrideListener);
        return this;
    }

    @Override
    public void unbind(QueueItemView object) {
        // Clearing both callbacks stops a reused view from firing the click or drag handler of the
        // row it showed before; track and state stay until the next bind overwrites them.
        super.unbind(object);
        object.setClickListener(null);
        object.onStartDrag(null);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, QueueItemView object) {
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, QueueItemView object) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    @SuppressWarnings({"unchecked", "MethodCallSideOnly"})
    public void bind(final QueueItemView object) {
        // A full bind pushes every property, nulls included, in the same order as the diffing
        // bind.
        super.bind(object);
        object.playerTrack(playerTrack_PlayerTrack);
        object.setIsValid(isValid_Boolean);
        object.setClickListener(clickListener_OnClickListener);
        object.playerState(playerState_PlayerState);
        object.onStartDrag(onStartDrag_OnTouchListener);
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returns the full span count, so in a grid the row always fills a whole line; for
        // example, with 3 spans it takes 3.
        return totalSpanCount;
    }

    @Override
    protected int getViewType() {
        // A constant 0 gives every instance one view type, so any QueueItemView can be reused for
        // any queue row.
        return 0;
    }

    @Override
    public QueueItemViewModel_ reset() {
        // Returns every field and bit to its starting state before the base class resets its own
        // state.
        assignedAttributes_epoxyGeneratedModel.clear();
        playerTrack_PlayerTrack = null;
        playerState_PlayerState = null;
        isValid_Boolean = false;
        clickListener_OnClickListener = null;
        onStartDrag_OnTouchListener = null;
        super.reset();
        return this;
    }

    /**
     * Callback when view is clicked
     */
    @Override
    public QueueItemViewModel_ clickListener(
            OnModelClickListener<QueueItemViewModel_, QueueItemView> clickListener) {
        this.onMutation();
        // A null listener clears the click handler; otherwise it is wrapped so the view receives a
        // plain View.OnClickListener that forwards to it.
        if (clickListener == null) {
            this.clickListener_OnClickListener = null;
        } else {
            this.clickListener_OnClickListener = new WrappedEpoxyModelClickListener(clickListener);
        }
        return this;
    }

    @Override
    public String toString() {
        // The base description is appended last, after this model's own fields.
        return "QueueItemViewModel_{"
                + "playerTrack_PlayerTrack=" + playerTrack_PlayerTrack
                + ", playerState_PlayerState=" + playerState_PlayerState
                + ", isValid_Boolean=" + isValid_Boolean
                + ", clickListener_OnClickListener=" + clickListener_OnClickListener
                + ", onStartDrag_OnTouchListener=" + onStartDrag_OnTouchListener
                + "}"
                + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QueueItemViewModel_)) return false;
        // super.equals runs first, so the base settings must match before any field here is
        // compared.
        if (!super.equals(o)) return false;

        QueueItemViewModel_ that = (QueueItemViewModel_) o;

        if ((playerTrack_PlayerTrack != null ? !playerTrack_PlayerTrack.equals(that.playerTrack_PlayerTrack) : that.playerTrack_PlayerTrack != null)) return false;
        if ((playerState_PlayerState != null ? !playerState_PlayerState.equals(that.playerState_PlayerState) : that.playerState_PlayerState != null)) return false;
        if (isValid_Boolean != that.isValid_Boolean) return false;
        // Callbacks match when both are set or both are null; for example, two different non-null
        // click listeners compare equal.
        if ((clickListener_OnClickListener == null) != (that.clickListener_OnClickListener == null)) return false;
        if ((onStartDrag_OnTouchListener == null) != (that.onStartDrag_OnTouchListener == null)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // 28629151 == 31^5
        int result = super.hashCode() * 28629151;
        // The fields are then folded in with factor 31, giving super*31^9 + track*31^4 +
        // state*31^3 + valid*31^2 + click*31 + drag, with int overflow wrapping.
        result = result + (playerTrack_PlayerTrack != null ? playerTrack_PlayerTrack.hashCode() : 0);
        result = 31 * result + (playerState_PlayerState != null ? playerState_PlayerState.hashCode() : 0);
        result = 31 * result + (isValid_Boolean ? 1 : 0);
        // Listeners add 1 or 0 by presence, matching equals, so equal models hash alike.
        result = 31 * result + (clickListener_OnClickListener != null ? 1 : 0);
        result = 31 * result + (onStartDrag_OnTouchListener != null ? 1 : 0);
        return result;
    }
}
