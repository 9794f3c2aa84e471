/*
 * Loads artwork for content items, playlists and URLs into an image view through Glide, and draws
 * an optional overlay drawable on top. Every loading entry point ends in setSource. setSource
 * skips the reload when an equal source is already shown; otherwise loadImage picks a readable
 * cached file or the source itself. loadWithGlide then builds the request from the placeholder,
 * cache settings and the chain made by buildTransformation. Glide reports back through
 * glideListener to notifyLoaded or notifyError, which read the bitmap callback and ImageListener
 * in effect at that moment.
 */
package com.zentevio.ibex.view;

import downloads.DownloadPaths;

import com.zentevio.AppStyleables.AttrStyleable;

import artwork.AlbumArtData;
import artwork.PlaylistArtData;
import artwork.UrlArtData;

import com.bumptech.glide.request.target.Target;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.zentevio.RhapsodyApplication;
import com.zentevio.util.UrlUtils;

import org.apache.commons.lang3.StringUtils;

import bitmaps.SourceBitmapCallback;
import callbacks.Callbacks;
import com.zentevio.content.ContentItem;
import content.DownloadRequest;
import com.zentevio.content.Playlist2;
import com.bumptech.glide.load.model.Headers;
import imaging.BitmapCallback;
import imaging.CacheHelper;
import com.bumptech.glide.load.model.GlideUrl;
import com.zentevio.util.Logger;
import com.zentevio.ibex.transform.OverlayTransform;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RhapsodyImageView extends AppCompatImageView
{
    /**
     * The last source given to setSource. setSource compares against it to skip reloads, and
     * loadWithGlide reads it for placeholders; reset clears it.
     */
    private AlbumArtData imageSource;
    /**
     * Never null, because setListener swaps null for the no-op listener, so the notify methods
     * call it without a check.
     */
    private ImageListener listener = ImageListener.NO_OP_LISTENER;
    @Nullable
    private Drawable overlayDrawable;
    private boolean isRounded;
    private int cornerRadius;
    /**
     * A non-zero value wins over the source's own placeholder in loadWithGlide; 0 means the
     * source's value is used.
     */
    protected int placeholderImage;
    /**
     * Added by subclasses; they apply to every load, after the crop and rounding.
     */
    protected final List<Transformation> transformations = new ArrayList<>();
    private final int paddingLeft;
    private final int paddingTop;
    private final int paddingBottom;
    private final int paddingRight;
    private final int fallbackId;
    /**
     * Set to -1 when the attribute is absent; only a value above 0 adds the dark overlay step in
     * buildTransformation.
     */
    private final int overlayAlpha;
    private boolean skipMemoryCache;
    /**
     * Receives the loaded bitmap in notifyLoaded, or null when the drawable isn't a
     * BitmapDrawable. It stays set for every later load until replaced or cleared.
     */
    @Nullable
    private BitmapCallback bitmapCallback;

    /**
     * Both callbacks return false, so Glide still puts the drawable or error image on the view
     * itself.
     */
    private final RequestListener<Drawable> glideListener = new RequestListener<Drawable>() {
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            notifyLoaded(resource);
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            notifyError();
            return false;
        }
    };

    public RhapsodyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected RhapsodyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute indices passed to the getters below must match the order of
        // AttrStyleable.IMAGE_VIEW.
        TypedArray ta = context.obtainStyledAttributes(attrs, AttrStyleable.IMAGE_VIEW);
        placeholderImage = ta.getResourceId(7, 0);
        fallbackId = ta.getResourceId(5, 0);
        cornerRadius = ta.getDimensionPixelSize(4, 0);
        paddingLeft = ta.getDimensionPixelSize(8, 0);
        paddingTop = ta.getDimensionPixelSize(9, 0);
        paddingBottom = ta.getDimensionPixelSize(2, 0);
        paddingRight = ta.getDimensionPixelSize(3, 0);
        Drawable background = ta.getDrawable(0);
        // Without a background attribute, one of two bundled drawables is picked by whether a
        // corner radius was given.
        if (background == null) {
            int backgroundDrawableId = cornerRadius > 0 ? 2131232161 : 2131232160;
            background = ResourcesCompat.getDrawable(getResources(), backgroundDrawableId, null);
        }
        setBackground(background);
        Drawable overlayDrawable = ta.getDrawable(1);
        if (overlayDrawable != null) {
            // Goes through the overridden setForeground, which keeps the drawable in
            // overlayDrawable and hooks its callback.
            setForeground(overlayDrawable);
        }
        overlayAlpha = ta.getInt(6, -1);
        // Every value has been copied into fields by now, so the array can go back to the pool.
        ta.recycle();
    }

    /**
     * Builds the chain in a fixed order. In rounded mode it is a circle crop alone; otherwise the
     * scale-type crop, the corner radius and the per-side corners. Subclass steps and the dark
     * overlay follow either way. An empty chain gives null and a single step comes back unwrapped,
     * so loadWithGlide can skip transform(). For example, CENTER_CROP with cornerRadius 8 and no
     * overlay gives MultiTransformation(CenterCrop, RoundedCorners(8)).
     */
    private Transformation buildTransformation() {
        List<Transformation> transformations = new ArrayList<>();
        // Rounded mode ignores the scale type, the corner radius and the padding values.
        if (isRounded) {
            transformations.add(new com.bumptech.glide.load.resource.bitmap.CircleCrop());
        } else {
            Transformation cropTransformation = getTransformationForScaleType();
            if (cropTransformation != null) {
                transformations.add(cropTransformation);
            }
            if (cornerRadius > 0) {
                transformations.add(new RoundedCorners(cornerRadius));
            }
            if (paddingLeft > 0 || paddingTop > 0 || paddingBottom > 0 || paddingRight > 0) {
                transformations.add(new GranularRoundedCorners(paddingLeft, paddingTop, paddingRight, paddingBottom));
            }
        }
        transformations.addAll(this.transformations);
        if (overlayAlpha > 0) {
            // Color.argb with zero RGB gives black at the attribute's alpha.
            transformations.add(new OverlayTransform(Color.argb(overlayAlpha, 0, 0, 0)));
        }
        if (transformations.isEmpty()) {
            return null;
        }
        if (transformations.size() == 1) {
            return transformations.get(0);
        }
        return new MultiTransformation(transformations);
    }

    @Nullable
    private Transformation getTransformationForScaleType() {
        // Any other scale type, such as FIT_XY or MATRIX, adds no crop step.
        switch (getScaleType()) {
            case CENTER_CROP:
                return new CenterCrop();
            case FIT_CENTER:
                return new FitCenter();
            case CENTER_INSIDE:
                return new CenterInside();
            default:
                return null;
        }
    }

    @Nullable
    private Bitmap extractBitmap(Drawable drawable) {
        // Any drawable type other than BitmapDrawable yields null, and the bitmap callback is
        // handed that null as it is.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    public void reset() {
        // Clearing the source makes the next setSource load again, even for the same source.
        imageSource = null;
        setImageDrawable(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // The overlay is drawn after super, so it lies over both the background and the image.
        super.draw(canvas);
        Drawable overlayDrawable = this.overlayDrawable;
        if (overlayDrawable != null) {
            overlayDrawable.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable overlayDrawable = this.overlayDrawable;
        if (overlayDrawable != null && overlayDrawable.isStateful()) {
            overlayDrawable.setState(getDrawableState());
        }
    }

    // force is set when the image comes from a local file instead of the source itself.
    private DiskCacheStrategy resolveCacheStrategy(AlbumArtData source, boolean force) {
        // A forced file load, and any source CacheHelper rejects, is kept out of Glide's disk
        // cache.
        if (!force && CacheHelper.isCacheable(source)) {
            return DiskCacheStrategy.AUTOMATIC;
        }
        return DiskCacheStrategy.NONE;
    }

    private File resolveCacheFile(String url) {
        String path = DownloadPaths.cachePath(DownloadRequest.forUrl(url));
        // No cache path for the URL gives null, and the caller then falls back to the source.
        if (path != null) {
            return new File(path);
        }
        return null;
    }

    private boolean hasValidSource(@Nullable AlbumArtData source) {
        return source != null && StringUtils.isNotEmpty(source.url);
    }

    // Prefers a readable local copy of the image when the source allows it.
    private void loadImage() {
        // Offline, or without a URL, nothing loads and no listener is told. The view keeps
        // whatever it showed.
        if (NetworkUtils.isConnected(getContext()) && hasValidSource(imageSource)) {
            if (imageSource.cacheable) {
                File cacheFile = resolveCacheFile(imageSource.url);
                // A cache file that is missing or unreadable falls through to loading the source
                // itself.
                if (cacheFile != null && cacheFile.exists() && cacheFile.canRead()) {
                    loadWithGlide(cacheFile, resolveCacheStrategy(imageSource, true));
                    return;
                }
            }
            DiskCacheStrategy cacheStrategy = resolveCacheStrategy(imageSource, false);
            loadWithGlide(imageSource, cacheStrategy);
        }
    }

    private void loadWithGlide(Object model, DiskCacheStrategy cacheStrategy) {
        try {
            if (imageSource != null) {
                // The memory cache is skipped when asked for, or when playlist art comes from a
                // local file.
                boolean memoryCacheDisabled = skipMemoryCache || ((imageSource instanceof PlaylistArtData) && (model instanceof File));
                // A non-zero view-level value wins; 0 means the attributes and setter gave none,
                // so the source's value is used.
                int placeholder = placeholderImage != 0 ? placeholderImage : imageSource.placeholder;
                int fallback = fallbackId != 0 ? fallbackId : imageSource.fallback;
                RequestBuilder<Drawable> builder = Glide
                        .with(this)
                        .load(model instanceof AlbumArtData ? ((AlbumArtData) model).getUrl() : model)
                        .listener(glideListener)
                        .placeholder(placeholder)
                        .fallback(fallback).onlyRetrieveFromCache(false)
                        .diskCacheStrategy(cacheStrategy)
                        .skipMemoryCache(memoryCacheDisabled);
                Transformation transformations = buildTransformation();
                if (transformations != null) {
                    builder = (RequestBuilder<Drawable>) builder.transform(transformations);
                }
                // A source with its own URL also gets a request with headers for that URL.
                if (model instanceof AlbumArtData) {
                    String url = ((AlbumArtData) model).getUrl();
                    if (UrlUtils.isUrl(url)) {
                        GlideUrl glideUrl = new GlideUrl(url, Headers.DEFAULT);
                        RequestBuilder<Drawable> thumbRequest = Glide.with(this).load(glideUrl);
                        if (transformations != null) {
                            thumbRequest = (RequestBuilder<Drawable>) thumbRequest.transform(transformations);
                        }
                        // Glide runs the thumbnail beside the main request and shows it until the
                        // main one finishes. Only the main request carries glideListener, so the
                        // thumbnail's result reaches no listener.
                        builder = builder.thumbnail(thumbRequest);
                    }
                }
                // into(this) replaces any earlier request on this view, so only the latest source
                // can finish into it.
                builder.transition(DrawableTransitionOptions.withCrossFade()).into(this);
            }
        } catch (IllegalArgumentException e) {
            // Glide's IllegalArgumentException is logged and reported rather than thrown, and no
            // listener hears of it.
            Logger.error("Failed to load", e);
            RhapsodyApplication.getSessionStore().report(e);
        }
    }

    public void setBackgroundDrawableId(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Read only when buildTransformation runs, so the new radius reaches later loads but not the
     * image already shown; setIsRounded works the same way.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void setForeground(Drawable foreground) {
        // Before the new overlay is stored, the old one's callback and scheduled frames are
        // dropped so it can no longer invalidate this view.
        if (overlayDrawable == foreground) {
            return;
        }
        if (overlayDrawable != null) {
            overlayDrawable.setCallback(null);
            unscheduleDrawable(overlayDrawable);
        }
        overlayDrawable = foreground;
        if (foreground != null) {
            foreground.setCallback(this);
            if (foreground.isStateful()) {
                foreground.setState(getDrawableState());
            }
        }
        // Relayout runs onMeasure, which sets the new overlay's bounds to the view size.
        requestLayout();
        invalidate();
    }

    public void setIsRounded(boolean isRounded) {
        this.isRounded = isRounded;
    }

    public void setListener(ImageListener listener) {
        if (listener == null) {
            this.listener = ImageListener.NO_OP_LISTENER;
        } else {
            this.listener = listener;
        }
    }

    public void setPlaceholderDrawable(int drawableId) {
        placeholderImage = drawableId;
    }

    public void setShouldSkipMemoryCache(boolean skipMemoryCache) {
        this.skipMemoryCache = skipMemoryCache;
    }

    public void setSource(AlbumArtData source) {
        // An equal source that already has a drawable only re-notifies the listener with it; the
        // bitmap callback isn't called. Otherwise the source is stored and loaded.
        if (imageSource != null && imageSource.equals(source)) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                listener.onResourceReady(drawable);
                return;
            }
        }
        imageSource = source;
        loadImage();
    }

    public void setLoadCallback(ContentItem content, Callbacks.LoadCallback callback) {
        // A null callback leaves any earlier bitmap callback in place, whereas setImageAndSource
        // clears it.
        if (callback != null) {
            bitmapCallback = new SourceBitmapCallback(content, callback);
        }
    }

    public void setImage(ContentItem content) {
        setSource(AlbumArtData.fromContent(content));
    }

    public void setImageWithListener(ContentItem content, Callbacks.LoadCallback callback) {
        setImageAndSource(content, AlbumArtData.fromContent(content), callback);
    }

    public void setImageAndSource(@Nullable ContentItem content, AlbumArtData source, Callbacks.LoadCallback callback) {
        if (callback != null) {
            bitmapCallback = new SourceBitmapCallback(content, callback);
        } else {
            bitmapCallback = null;
        }
        // A null content resets the view and ignores the given source.
        if (content == null) {
            reset();
        } else {
            setSource(source);
        }
    }

    // The screens load images under several names; each of these hands on to setImage,
    // setScaledImage or setImageUrl. A playlist goes through setScaledImage, the other content
    // through its own image.
    public void loadImage(ContentItem item) {
        loadImage(item, null);
    }

    public void loadImage(ContentItem item, @Nullable ImageView.ScaleType scaleType) {
        // Playlists go through setScaledImage as cacheable, which sets the scale type itself.
        if (item instanceof Playlist2) {
            setScaledImage((Playlist2) item, scaleType, true);
            return;
        }
        // A null scale type keeps the view's current one.
        if (scaleType != null) {
            setScaleType(scaleType);
        }
        setImage(item);
    }

    /** The last flag is not read here. */
    public void loadImage(Playlist2 playlist, @Nullable ImageView.ScaleType scaleType, boolean cacheable, boolean unused) {
        setScaledImage(playlist, scaleType, cacheable);
    }

    public void loadImage(String url) {
        setImageUrl(url);
    }

    public void load(ContentItem item) {
        loadImage(item);
    }

    public void setContent(ContentItem item) {
        loadImage(item);
    }

    public void setTrack(ContentItem track) {
        loadImage(track);
    }

    public void loadContentImage(ContentItem item) {
        loadImage(item);
    }

    public void loadContentItem(ContentItem item, @Nullable Callbacks.LoadCallback callback) {
        setImageWithListener(item, callback);
    }

    public void setImage(Playlist2 playlist, @Nullable ImageView.ScaleType scaleType, boolean cacheable, boolean unused) {
        setScaledImage(playlist, scaleType, cacheable);
    }

    public void loadPlaylist(Playlist2 playlist, @Nullable ImageView.ScaleType scaleType, boolean cacheable, boolean unused) {
        setScaledImage(playlist, scaleType, cacheable);
    }

    public void loadPlaylistImage(Playlist2 playlist, @Nullable ImageView.ScaleType scaleType, boolean cacheable, boolean unused) {
        setScaledImage(playlist, scaleType, cacheable);
    }

    public void clearImage() {
        reset();
    }

    /** Loads the item's image and hands its colours to the listener once the bitmap is there. */
    public void loadWithPalette(ContentItem item, final Palette.PaletteAsyncListener paletteListener) {
        // This replaces any earlier bitmap callback and stays for later loads too. A null bitmap
        // skips palette generation, and generate() delivers the result to the listener
        // asynchronously.
        bitmapCallback = new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    Palette.from(bitmap).generate(paletteListener);
                }
            }
        };
        loadImage(item);
    }

    public void setImageUrl(String imageUrl) {
        // A null or empty URL only logs a warning; the current source and image stay.
        if (TextUtils.isEmpty(imageUrl)) {
            Logger.warn("IllegalArgument: Image Url must not be empty.");
        } else {
            setSource(new UrlArtData(imageUrl));
        }
    }

    public void setImageScaled(Playlist2 playlist, ImageView.ScaleType scaleType) {
        setScaledImage(playlist, scaleType, true);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable overlayDrawable = this.overlayDrawable;
        if (overlayDrawable != null) {
            overlayDrawable.jumpToCurrentState();
        }
    }

    public void setImageScaledWithListener(Playlist2 playlist, ImageView.ScaleType scaleType, Callbacks.LoadCallback callback) {
        // A null callback clears the earlier bitmap callback, so the load reports to the listener
        // alone.
        if (callback != null) {
            bitmapCallback = new SourceBitmapCallback(playlist, callback);
        } else {
            bitmapCallback = null;
        }
        setScaledImage(playlist, scaleType, true);
    }

    public void setScaledImage(Playlist2 playlist, ImageView.ScaleType scaleType, boolean cacheable) {
        // The scale type is set before setSource so that the crop picked by
        // getTransformationForScaleType matches it.
        if (scaleType != null) {
            setScaleType(scaleType);
        }
        setSource(PlaylistArtData.fromPlaylist(playlist, cacheable));
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the overlay lets its animations and invalidations reach this view.
        return super.verifyDrawable(who) || who == overlayDrawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable overlayDrawable = this.overlayDrawable;
        if (overlayDrawable != null) {
            // Sizes the overlay to the measured view; onSizeChanged repeats this once the final
            // size is known.
            overlayDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable overlayDrawable = this.overlayDrawable;
        if (overlayDrawable != null) {
            overlayDrawable.setBounds(0, 0, w, h);
            invalidate();
        }
    }

    /**
     * Subclasses override it to react to a failed load before or instead of telling the listener.
     */
    protected void notifyError() {
        listener.onError();
    }

    protected void notifyLoaded(Drawable resource) {
        // The bitmap callback runs before the listener.
        if (bitmapCallback != null) {
            Bitmap bitmap = extractBitmap(resource);
            bitmapCallback.onBitmapLoaded(bitmap);
        }
        listener.onResourceReady(resource);
    }

    public interface ImageListener {
        /**
         * Both methods have empty defaults, so this listener ignores every event, and an
         * implementer overrides only what it needs.
         */
        ImageListener NO_OP_LISTENER = new ImageListener() {
        };

        default void onResourceReady(Drawable drawable) {
        }

        default void onError() {
        }
    }

    /** The GIF cover (GiphyImageView): the image that loads next gets its palette's dominant colour behind it. */
    public void setPaletteGeneratedBackground(ContentItem image) {
        // No load starts here. The background changes only once a later load delivers a bitmap,
        // and a palette without a dominant swatch leaves it as it is.
        bitmapCallback = bitmap -> {
            if (bitmap != null) {
                Palette.from(bitmap).generate(palette -> {
                    Palette.Swatch swatch = palette == null ? null : palette.getDominantSwatch();
                    if (swatch != null) {
                        setBackgroundColor(swatch.getRgb());
                    }
                });
            }
        };
    }

    /** The GIF cover with a colour already picked: the swatch's colour behind the image. */
    public void setSwatchBackground(ContentItem image, Palette.Swatch swatch) {
        // The swatch must be non-null, as its colour is read directly.
        setBackgroundColor(swatch.getRgb());
    }
}
