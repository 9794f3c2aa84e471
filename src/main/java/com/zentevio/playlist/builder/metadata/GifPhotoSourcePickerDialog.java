/*
 * Adds an add-GIF choice to the photo source picker: a layout that includes the option, and a
 * click handler that notifies an optional listener and then always closes the dialog.
 */
package com.zentevio.playlist.builder.metadata;

import android.content.Context;

import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.profile.edit.PhotoSourcePickerDialog;

public class GifPhotoSourcePickerDialog extends PhotoSourcePickerDialog {
    /**
     * May be null; the click handler then only dismisses.
     */
    private final GifAddListener gifAddListener;

    public GifPhotoSourcePickerDialog(Context context, PhotoSourcePickerDialog.TakePhotoListener photoSourceSelectionListener, PhotoSourcePickerDialog.ChooseExistingPhotoListener photoSourceFilesListener, GifAddListener gifAddListener) {
        super(context, photoSourceSelectionListener, photoSourceFilesListener);
        this.gifAddListener = gifAddListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_photo_source_picker_with_gif;
    }

    @OnClick({2131361831})
    public void onAddGifClick() {
        if (this.gifAddListener != null) {
            this.gifAddListener.onGifAdd();
        }
        dismiss();
    }

    public interface GifAddListener {
        void onGifAdd();
    }
}
