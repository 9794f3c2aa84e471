/*
 * Turns an image-loading callback that delivers a Drawable into the Bitmap callback that shortcut
 * icon building expects. On success it unwraps the BitmapDrawable; on error it substitutes a fresh
 * 48 dp square bitmap. Because of this, the wrapped callback only ever sees onSuccess.
 */
package com.zentevio.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zentevio.net.NetworkCallback;

import com.zentevio.util.view.ViewUtils;

class ShortcutCallbackAdapter implements NetworkCallback<Drawable> {

    final NetworkCallback<Bitmap> callback;

    ShortcutCallbackAdapter(NetworkCallback<Bitmap> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Drawable drawable) {
        Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
        callback.onSuccess(bm);
    }

    // Falls back to an empty bitmap so the shortcut can still be created.
    @Override
    public void onError(Exception e) {
        Bitmap.Config config = Bitmap.Config.RGB_565;
        // RGB_565 carries no alpha channel, and dpToPx turns 48 dp into pixels for the current
        // screen.
        Bitmap bm = Bitmap.createBitmap(ViewUtils.dpToPx(48), ViewUtils.dpToPx(48), config);
        callback.onSuccess(bm);
    }
}
