/*
 * Binds the image, the three text lines and the play icon of one card item to the protected fields
 * of CardLimitedSizeListView, and clears them all on unbind, which may run only once. The image id
 * comes from the imported SDK R class, and the others come from the app's R class.
 */
package com.zentevio.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderia.sdk.R;
import com.zentevio.ibex.view.RhapsodyImageView;

public class CardLimitedSizeListView_ViewBinding implements Unbinder {

    private CardLimitedSizeListView target;

    public CardLimitedSizeListView_ViewBinding(com.zentevio.view.CardLimitedSizeListView target, View source) {
        this.target = target;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", RhapsodyImageView.class);
        target.firstLineTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.first_line, "field 'firstLineTv'", TextView.class);
        target.secondLineTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.second_line, "field 'secondLineTv'", TextView.class);
        target.thirdLineTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.third_line, "field 'thirdLineTv'", TextView.class);
        // playIcon is bound as a plain View with no type check; the card code only sets a click
        // listener on it.
        target.playIcon = Utils.findRequiredView(source, com.prirara.torraria.R.id.play_icon, "field 'playIcon'");
    }

    @Override
    public void unbind() {
        com.zentevio.view.CardLimitedSizeListView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind throws because target is already null.
        this.target = null;

        target.imageView = null;
        target.firstLineTv = null;
        target.secondLineTv = null;
        target.thirdLineTv = null;
        target.playIcon = null;
    }
}
