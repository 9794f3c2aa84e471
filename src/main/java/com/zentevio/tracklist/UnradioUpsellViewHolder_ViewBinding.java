/*
 * Binds the title text view and hooks the subscribe button to onSubscribeClick through a
 * debouncing listener. The button has no field in the holder, so the binding keeps its own
 * reference in order to detach the listener on unbind.
 */
package com.zentevio.tracklist;

import android.view.View;
import android.widget.TextView;

import com.prirara.torraria.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class UnradioUpsellViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
    private UnradioUpsellViewHolder target;

    private View subscribeView;

    public UnradioUpsellViewHolder_ViewBinding(final UnradioUpsellViewHolder target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.text, "field 'titleTv'", TextView.class);
        View view;
        // Looked up without a type check, since only its click is needed.
        view = Utils.findRequiredView(source, com.prirara.torraria.R.id.subscribe, "method 'onSubscribeClick'");
        subscribeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubscribeClick();
            }
        });
    }

    @Override
    public void unbind() {
        UnradioUpsellViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;

        // subscribeView is the binding's only link to the button, so the listener is removed
        // through it after the title field is cleared.
        subscribeView.setOnClickListener(null);
        subscribeView = null;

        super.unbind();
    }
}
