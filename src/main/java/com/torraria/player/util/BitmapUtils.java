package com.torraria.player.util;

import android.graphics.Bitmap;

/**
 * Prepares album art for the media session and the notification.
 */
public class BitmapUtils {

    /**
     * Art larger than 500 pixels on its longer side is scaled down to it, keeping its proportions.
     */
    public static Bitmap prepareArtwork(Bitmap art) {
        int longer = Math.max(art.getWidth(), art.getHeight());
        if (longer <= 500) {
            return art;
        }
        float scale = 500f / longer;
        return Bitmap.createScaledBitmap(art, Math.round(art.getWidth() * scale),
                Math.round(art.getHeight() * scale), true);
    }
}
