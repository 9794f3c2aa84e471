/*
 * Shows a dialog with two choices, taking a new photo or picking an existing one, and reports the
 * choice through two optional listener interfaces. The constructor inflates the layout and binds
 * its click handlers with ButterKnife before setting it as content. Each click handler calls its
 * listener if one was given and then closes the dialog.
 */
package com.zentevio.profile.edit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.torraria.R;

public class PhotoSourcePickerDialog extends Dialog {

    private final TakePhotoListener takePhotoListener;
    private final ChooseExistingPhotoListener chooseExistingPhotoListener;

    public PhotoSourcePickerDialog(
        Context context,
        TakePhotoListener takePhotoListener,
        ChooseExistingPhotoListener chooseExistingPhotoListener
    ) {
        super(context);
        this.takePhotoListener = takePhotoListener;
        this.chooseExistingPhotoListener = chooseExistingPhotoListener;

        View dialogView = getLayoutInflater().inflate(getLayoutId(), null, false);
        ButterKnife.bind(this, dialogView);
        setContentView(dialogView);
    }

    /**
     * A subclass may override this to supply another layout, but that layout must still contain
     * both clickable ids or binding fails.
     */
    protected int getLayoutId() {
        return R.layout.dialog_photo_source_picker;
    }

    @OnClick(R.id.take_photo) public void onTakePhotoClick() {
        if (takePhotoListener != null) {
            takePhotoListener.onTakePhoto();
        }
        // The dialog is dismissed whether or not a listener was given, so a null listener just
        // closes it.
        dismiss();
    }

    @OnClick(R.id.choose_existing_photo) public void onChooseExistingPhotoClick() {
        if (chooseExistingPhotoListener != null) {
            chooseExistingPhotoListener.onChooseExistingPhoto();
        }
        dismiss();
    }

    public interface TakePhotoListener {
        void onTakePhoto();
    }

    public interface ChooseExistingPhotoListener {
        void onChooseExistingPhoto();
    }
}
