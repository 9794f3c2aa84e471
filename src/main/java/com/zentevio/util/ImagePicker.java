package com.zentevio.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zentevio.playlist.builder.metadata.GifPhotoSourcePickerDialog;
import com.zentevio.playlist.builder.metadata.giphy.GiphySearchActivity;
import com.zentevio.reporting.event.screen.Screen;

/**
 * The picture picker of a screen that also takes a GIF: the source dialog adds "GIF" to the camera and
 * the device's pictures; a picture comes back scaled down to fit the given size, a GIF as its id from
 * the Giphy search (opened on the given query).
 */
public class ImagePicker extends ImagePickerHelper {
    static final int REQUEST_CHOOSE_GIF = 7103;

    private final Activity activity;
    private final ImagePickerCallback callback;

    public ImagePicker(Activity activity, Screen screen, final ImageSize size, final ImagePickerCallback callback) {
        super(activity, null, new ImagePickerListener() {
            @Override
            public void onImageReady(Bitmap photo) {
                callback.onImagePicked(size.fit(photo));
            }

            @Override
            public void onCancelled() {
            }
        });
        this.activity = activity;
        this.callback = callback;
    }

    public void pickImage(final String query) {
        new GifPhotoSourcePickerDialog(activity, this::takePhoto, this::chooseExistingPhoto,
                () -> activity.startActivityForResult(GiphySearchActivity.createIntent(activity, query), REQUEST_CHOOSE_GIF))
                .show();
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_GIF) {
            return super.handleActivityResult(requestCode, resultCode, data);
        }
        String gifId = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("GiphyImageId") : null;
        if (gifId != null) {
            callback.onGifSelected(gifId);
        }
        return true;
    }

    /** The largest size a picked picture keeps. */
    public static class ImageSize {
        public final int width;
        public final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /** The picture scaled down, keeping its proportions, until it fits; a smaller one as it is. */
        Bitmap fit(Bitmap picture) {
            float scale = Math.min((float) width / picture.getWidth(), (float) height / picture.getHeight());
            if (scale >= 1f) {
                return picture;
            }
            return Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
                    Math.max(1, Math.round(picture.getHeight() * scale)), true);
        }
    }

    public interface ImagePickerCallback {
        void onImagePicked(Bitmap bitmap);

        void onGifSelected(String gifId);
    }
}
