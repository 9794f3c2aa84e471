/*
 * Binds the message text view of InstructionsView and sends debounced clicks on the dismiss button
 * to dismiss; unbind clears both and may run only once.
 */
package com.zentevio.util.usereducation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class InstructionsView_ViewBinding implements Unbinder {
    private InstructionsView target;

    private View dismissView;

    public InstructionsView_ViewBinding(final InstructionsView target, View source) {
        this.target = target;

        // Throws at bind time if source lacks instructions_text or that view is not a TextView.
        target.instructionsTv = Utils.findRequiredViewAsType(source, R.id.instructions_text, "field 'instructionsTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.dismiss_button, "method 'dismiss'");
        dismissView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target here is the constructor parameter, so clearing the field does not stop
                // these calls; only removing the listener in unbind ends them.
                target.dismiss();
            }
        });
    }

    @Override
    public void unbind() {
        InstructionsView target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.instructionsTv = null;

        dismissView.setOnClickListener(null);
        dismissView = null;
    }
}
