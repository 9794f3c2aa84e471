/*
 * Shows a user's avatar clipped to a circle while keeping the unclipped bitmap available through
 * loadImage. setProfile turns profile metadata into a URL at a fixed 295x295 size and loads it
 * through the base class.
 */
package com.zentevio.ibex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.torraria.service.network.types.user.ProfileMetadata;

import o.ProfileImageUrls;

/**
 * ImageView for profile avatars.
 * <p/>
 * To set the profile image use {@link #setProfile(ProfileMetadata)}.
 */
public class ProfileImageView extends RhapsodyImageView {

    private Bitmap sourceBitmap;

    private String imageSize;

    private boolean bitmapSet = false;

    public ProfileImageView(Context context) {
        this(context, null, 0);
    }

    public ProfileImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected ProfileImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageSize = "295x295";
        // Starting from the empty profile means a request is already made before real data is set.
        setProfile(ProfileMetadata.EMPTY);
    }

    public void setProfile(ProfileMetadata profile) {
        this.loadUrl(ProfileImageUrls.build(profile, imageSize));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Null bitmaps are ignored, leaving the previous image and the bitmapSet flag unchanged.
        if (bitmap == null) {
            return;
        }
        bitmapSet = true;
        sourceBitmap = bitmap;
        super.setImageBitmap(toCircle(bitmap));
    }

    public Bitmap loadImage() {
        return sourceBitmap;
    }

    private Bitmap toCircle(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Path outputPath = new Path();
        // The circle is centred and its radius is half the shorter side; a 200x100 bitmap gives
        // centre (99.5, 49.5) and radius 50, so the parts outside the circle stay transparent in
        // the new ARGB_8888 bitmap.
        outputPath.addCircle((width - 1) / 2f, (height - 1) / 2f, Math.min(width, height) / 2f,
                Path.Direction.CCW);

        Canvas canvas = new Canvas(output);
        canvas.clipPath(outputPath);

        // Source and destination rectangles have the same size, so the bitmap is copied unscaled
        // and only the clip shapes it.
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, 0, width, height), null);

        return output;
    }

    /**
     * Becomes true after the first non-null bitmap and is never reset.
     */
    public boolean isBitmapSet() {
        return bitmapSet;
    }
}
