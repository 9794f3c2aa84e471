/*
 * Extends the base picker's binding: the superclass binds the shared photo source views, then this
 * class attaches a debounced click on the add_gif view that calls onAddGifClick. unbind detaches
 * that click before handing over to the base unbind.
 */
package com.zentevio.playlist.builder.metadata;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.profile.edit.PhotoSourcePickerDialog_ViewBinding;

public class GifPhotoSourcePickerDialog_ViewBinding extends PhotoSourcePickerDialog_ViewBinding {
    private GifPhotoSourcePickerDialog target;
    private View addGifView;

    public GifPhotoSourcePickerDialog_ViewBinding(final GifPhotoSourcePickerDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.add_gif, "method 'onAddGifClick'");
        this.addGifView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddGifClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws here before the base class is reached.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        this.addGifView.setOnClickListener(null);
        this.addGifView = null;

        // The own listener is detached first, then the base class clears the views it bound.
        super.unbind();
    }
}
