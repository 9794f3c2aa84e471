/*
 * Loads a content item's image and, once it arrives, hands a colour palette built from the bitmap
 * to an optional listener. setContent stores the listener and the item and starts the load; the
 * base class then calls onSuccess, which looks up or builds the palette. Palettes are kept per
 * content id in a cache that every instance shares.
 */
package com.zentevio.ibex;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;

import common.Palette;
import com.zentevio.content.ContentItem;

/**
 * The purpose of this ImageView is to allow
 * the activity to add a listener for an image
 * and then to be notified when the palette
 * is ready.
 */
public class PlayerImageView extends RhapsodyImageView {

    /**
     * Holds up to 100 palettes and evicts the least recently used, so returning to the same item
     * skips Palette.generate.
     */
    private static LruCache<String, Palette> bitmapCache = new LruCache<>(100);

    private Palette.PaletteListener callback;

    private ContentItem content;

    public PlayerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayerImageView(Context context) {
        this(context, null, -1);
    }

    public PlayerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContent(ContentItem content) {
        setContent(content, null);
    }

    public void setContent(ContentItem content, Palette.PaletteListener callback) {
        this.callback = callback;
        this.content = content;
        // A null item shows a fixed drawable and clears content, so onSuccess sends no palette.
        if (content == null) {
            this.setImageResource(2130837900);
        } else {
            this.setMedia(content);
        }
    }

    @Override
    public void onSuccess() {

        if (callback == null) {
            return;
        }

        if (bitmapCache == null) {
            return;
        }

        if (content == null) {
            return;
        }

        if (!TextUtils.isEmpty(content.getId())) {
            Palette cached = bitmapCache.get(content.getId());
            if (cached != null) {
                callback.updateBackground(cached);
                return;
            }
        }

        // Assumes the drawable shown after a successful load is a BitmapDrawable.
        Palette palette = Palette.generate(((BitmapDrawable) this.getDrawable()).getBitmap());
        bitmapCache.put(content.getId(), palette);
        callback.updateBackground(palette);
    }
}
