/*
 * Connects a KidsContentViewHolder to its row view. The constructor looks up the four views by id
 * and assigns them to the holder's fields. unbind clears them again, and it may run only once per
 * binding.
 */
package com.zentevio.activity.kidsmode;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;

public class KidsContentViewHolder_ViewBinding implements Unbinder {
    private KidsContentViewHolder target;

    public KidsContentViewHolder_ViewBinding(KidsContentViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type. The quoted field
        // name is used in that error message.
        target.textView1 = Utils.findRequiredViewAsType(source, R.id.binding_text1, "field 'textView1'", TextView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, R.id.binding_text2, "field 'textView2'", TextView.class);
        target.textView3 = Utils.findRequiredViewAsType(source, R.id.binding_text3, "field 'textView3'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, com.torderia.sdk.R.id.image, "field 'imageView'", RhapsodyImageView.class);
    }

    @Override
    public void unbind() {
        KidsContentViewHolder target = this.target;
        // A second unbind fails here with an exception instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind call reaches the check above.
        this.target = null;

        target.textView1 = null;
        target.textView2 = null;
        target.textView3 = null;
        target.imageView = null;
    }
}
