/*
 * Binds the three views and the got-it button of InstructionsDialogFragment inside an inflated
 * dialog view, and releases them again. The constructor fills the fragment's fields and sends
 * debounced clicks on the button to gotIt. unbind clears those fields and the listener, and may
 * run only once.
 */
package com.zentevio.util.usereducation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InstructionsDialogFragment_ViewBinding implements Unbinder {
    private InstructionsDialogFragment target;

    private View gotItView;

    public InstructionsDialogFragment_ViewBinding(final InstructionsDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source lacks the id or the view has another type, so a
        // layout mismatch shows up at bind time.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        target.messageTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.message, "field 'messageTv'", TextView.class);
        target.iconImageView = Utils.findRequiredViewAsType(source, com.torderia.sdk.R.id.image, "field 'iconImageView'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, com.prirara.torraria.R.id.btn_got_it, "method 'gotIt'");
        gotItView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotIt();
            }
        });
    }

    @Override
    public void unbind() {
        InstructionsDialogFragment target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.messageTv = null;
        target.iconImageView = null;

        // Removing the listener drops the click path to the fragment that the listener captured.
        gotItView.setOnClickListener(null);
        gotItView = null;
    }
}
