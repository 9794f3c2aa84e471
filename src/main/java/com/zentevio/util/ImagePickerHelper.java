package com.zentevio.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zentevio.profile.edit.PhotoSourcePickerDialog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Gets a picture from the user: the source dialog offers the camera app or a picture already on the
 * device; the chosen picture comes back decoded to the listener. The screen (or its fragment, when
 * given) starts the pick and hands its results on to handleActivityResult.
 */
public class ImagePickerHelper {

    static final int REQUEST_TAKE_PHOTO = 7101;
    static final int REQUEST_CHOOSE_PHOTO = 7102;
    private static final String TAG = "ImagePickerHelper";

    /** What became of a pick. */
    public interface ImagePickerListener {
        void onImageReady(Bitmap photo);

        void onCancelled();
    }

    private final Activity activity;
    private final Fragment fragment;
    private final ImagePickerListener listener;

    public ImagePickerHelper(Activity activity, Fragment fragment, ImagePickerListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
    }

    public void showChoosePictureDialog() {
        new PhotoSourcePickerDialog(activity, this::takePhoto, this::chooseExistingPhoto).show();
    }

    public void takePhoto() {
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    public void chooseExistingPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        start(intent, REQUEST_CHOOSE_PHOTO);
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app picks pictures", e);
            listener.onCancelled();
        }
    }

    /** True when the result was this picker's (and went to the listener). */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_CHOOSE_PHOTO) {
            return false;
        }
        Bitmap photo = resultCode == Activity.RESULT_OK && data != null ? decode(requestCode, data) : null;
        if (photo != null) {
            listener.onImageReady(photo);
        } else {
            listener.onCancelled();
        }
        return true;
    }

    /**
     * The picker asks for no permission (the camera app takes the photo; a chosen picture comes
     * with read access), so no request is its own: false.
     */
    public boolean handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    private Bitmap decode(int requestCode, Intent data) {
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // Without an output file the camera app returns a small picture in the "data" extra.
            Bundle extras = data.getExtras();
            Object picture = extras == null ? null : extras.get("data");
            return picture instanceof Bitmap ? (Bitmap) picture : null;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "picture not read: " + uri, e);
            return null;
        }
    }
}
