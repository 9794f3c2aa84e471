/*
 * Checks the adapter that turns a loaded image into a launcher shortcut's icon. The loaded
 * drawable's bitmap must reach the callback as the very same object. A failed load must still
 * produce a square bitmap 48 density-independent pixels wide. Each test wraps the one shared
 * callback, which stores the bitmap in the icon field and throws on any error, so a test fails if
 * the adapter passes a failure on.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zentevio.net.NetworkCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A shortcut gets its content's image as an icon; when the image can't be had it still gets a
 * plain 48dp icon, so the shortcut is made all the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortcutCallbackAdapterTest {

    /**
     * Set only by the callback's success path; stays null until the adapter answers.
     */
    private Bitmap icon;

    private final NetworkCallback<Bitmap> shortcut = new NetworkCallback<Bitmap>() {
        @Override
        public void onError(Exception exc) {
            throw new AssertionError("the shortcut must always get an icon", exc);
        }

        @Override
        public void onSuccess(Bitmap bitmap) {
            icon = bitmap;
        }
    };

    @Test
    public void theLoadedImageBecomesTheIcon() {
        Bitmap image = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);

        // The drawable wraps the bitmap, so assertSame below passes only if the adapter hands on
        // that object itself, not a copy or a rescaled one.
        new ShortcutCallbackAdapter(shortcut).onSuccess(new BitmapDrawable(Resources.getSystem(), image));

        assertSame(image, icon);
    }

    @Test
    public void aFailedLoadStillGivesA48dpIcon() {
        new ShortcutCallbackAdapter(shortcut).onError(new Exception("no image"));

        // 48dp turned into pixels with the system density and rounded: at density 1.0 this is 48,
        // at 2.0 it is 96.
        int size = Math.round(48 * Resources.getSystem().getDisplayMetrics().density);
        assertEquals(size, icon.getWidth());
        assertEquals(size, icon.getHeight());
    }
}
