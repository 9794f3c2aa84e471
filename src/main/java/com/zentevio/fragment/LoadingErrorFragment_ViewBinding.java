/*
 * Binds the loading error fragment's message text, retry text and root view, and wires a click on
 * the retry view to the fragment's onRetry. The retry view is also kept in a field of this
 * binding, so unbind can remove the click listener as well as null the fragment's fields. unbind
 * works once and throws if called again.
 */
package com.zentevio.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class LoadingErrorFragment_ViewBinding implements Unbinder {
    private LoadingErrorFragment target;

    /**
     * Kept only so unbind can detach the click listener it set.
     */
    private View retryView;

    public LoadingErrorFragment_ViewBinding(final LoadingErrorFragment target, View source) {
        this.target = target;


        target.errorMessageTv = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessageTv'", TextView.class);
        View view;
        // The retry view is looked up once as a View for the click listener, then cast to TextView
        // for the field.
        view             = Utils.findRequiredView        (source, R.id.retry,            "field 'retryTv' and method 'onRetry'");
        target.retryTv   = Utils.castView                (view,   R.id.retry,            "field 'retryTv'",              TextView.class);
        retryView        = view;
        // The debouncing listener filters out repeated clicks arriving in quick succession, so a
        // double tap triggers one retry.
        view                           .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetry();
            }
        });
        target.rootView = Utils.findRequiredView(source, R.id.error_loading_root, "field 'rootView'");
    }

    @Override
    public void unbind() {
        final LoadingErrorFragment target = this.target;
        if(!(target == null)){
            this.target = null;


            target.errorMessageTv = null;
            target.retryTv        = null;
            target.rootView       = null;

            // Removing the listener drops the anonymous listener's reference to the fragment held
            // by the view.
            retryView.setOnClickListener(null);
            retryView = null;



            return;
        }
        // Reached only when target was already null, which means unbind was called before.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
