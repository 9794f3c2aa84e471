/*
 * An ImageView that loads artwork for content items through Picasso. ImageSourceFactory maps an
 * item to an ImageSource; loadImage then prefers a locally cached file and otherwise builds a URL
 * sized to the view, and adds the placeholder, the shared transformation list and this view as the
 * Picasso callback. Because the URL depends on the view's size, a load started before layout is
 * repeated from onSizeChanged. Subclasses change how requests are built through the protected
 * create methods and react to results through onSuccess and onError.
 */
package com.zentevio.ibex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zentevio.content.ContentGenre;
import com.zentevio.content.ContentStation;
import com.zentevio.content.EditorialPost;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.zentevio.content.Artist;
import o.CacheEntry;
import o.ContentFilter;
import com.zentevio.content.ContentItem;
import common.ContentManager;
import com.zentevio.util.Logger;
import o.ImageSize;
import o.ImageSource;
import o.NetworkUtils;
import o.PlaylistHolder;
import o.PlaylistImageSources;
import com.zentevio.AppStyleables;
import o.ScrimTransform;
import com.zentevio.content.ContentIdType;
import com.zentevio.content.Track;
import com.zentevio.content.Playlist;
import o.AlbumImageSource;
import o.ArtistImageSource;
import o.EditorialPostFallbackImageSource;
import o.GenreImageSource;
import o.ItemImageSource;
import o.PostImageSource;
import o.StationImageSource;
import o.TrackImageSource;

public class RhapsodyImageView extends ImageView implements Callback {

    protected Picasso picasso;

    /**
     * Applied in applyRequest after any transformation a subclass adds in its create methods;
     * addTransformation only affects later loads.
     */
    protected List<Transformation> transformations = new ArrayList<Transformation>();

    protected ImageSource source;

    /**
     * Used as both the placeholder and the error drawable; zero means neither is set.
     */
    private int placeholderResId;

    private boolean hideOnError;


    public RhapsodyImageView(Context context) {
        this(context, null);
    }

    public RhapsodyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RhapsodyImageView(Context context, AttributeSet attrs, int defaultStyle) {

        super(context, attrs, defaultStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.RhapsodyImageView);
        // Styleable indices 3, 2 and 4 supply the placeholder, the hide-on-error flag and the
        // scrim alpha.
        int placeholder = a.getResourceId(3, 2130837900);
        boolean hideOnError = a.getBoolean(2, false);
        int tint = a.getInt(4, -1);
        a.recycle();

        this.placeholderResId = placeholder;
        this.hideOnError = hideOnError;

        picasso = Picasso.with(context.getApplicationContext());

        // The tint is the alpha of a black scrim, so -1 means no scrim and 128 gives a roughly
        // half-opaque black overlay.
        if (tint > -1) {
            transformations.add(new ScrimTransform(Color.argb(tint, 0, 0, 0)));
        }
    }

    public void addTransformation(Transformation transformation) {
        transformations.add(transformation);
    }

    public void setMedia(ContentItem item) {
        // A null item, or one no factory branch recognises, yields a null source, and loadImage
        // then does nothing, leaving the current image shown.
        setMediaWithPlaceholder(item, placeholderResId);
    }

    public void setMediaWithPlaceholder(ContentItem item, int placeholder) {
        setPlaceholderAndSource(placeholder,
                ImageSourceFactory.create(item, ImageSource.Format.JPG));
    }

    public void setSource(ImageSource imageSource) {
        setPlaceholderAndSource(placeholderResId, imageSource);
    }

    public void loadUrl(String url) {

        // Null or empty URLs are logged and skipped instead of being sent to Picasso.
        if (TextUtils.isEmpty(url)) {
            Logger.log("IllegalArgument: Image Url must not be empty.");
            return;
        }

        // Bypasses the stored source, the cache lookup and the placeholder that loadImage applies.
        applyRequest(createRequest(url));
    }

    public void setPlaceholderAndSource(int placeholder, ImageSource imageSource) {
        placeholderResId = placeholder;
        // The source is stored before loading so that onSizeChanged can reload it later.
        source = imageSource;
        loadImage();
    }

    /**
     * Load image with default or cached request, deriving from
     * {@link RhapsodyImageView#createCachedRequest(CacheEntry)}
     * and {@link RhapsodyImageView#createDefaultRequest()}
     */
    private void loadImage() {

        if (!hasUrl(source)) {
            return;
        }

        // The cache is searched by the source's URLs, and an entry is used only if it has data.
        final CacheEntry entry = ContentFilter
                .find(CacheEntry.fromUrls(this.source.urls));

        RequestCreator requestCreator;

        if (entry != null && entry.getData() != null) {
            requestCreator = createCachedRequest(entry);
        } else {
            requestCreator = createDefaultRequest();
        }

        if (placeholderResId != 0) {
            requestCreator.placeholder(placeholderResId)
                    .error(placeholderResId);
        }

        applyRequest(requestCreator);
    }

    /**
     * Applies transformations and sets this as callback for the RequestCreator.
     * @param requestCreator request to be applied
     */
    private void applyRequest(RequestCreator requestCreator) {
        // Passing this view as the callback routes results to onSuccess and onError, which
        // subclasses override.
        requestCreator
                .transform(transformations)
                .into(this, this);
    }

    /**
     * Creates cached {@link RequestCreator} to be used with Picasso.
     * <p>
     * Use when there is a cached object in FileSystem.
     * </p>
     * @param entry the cache entry found for the source's urls
     * @return created {@link RequestCreator}
     */
    protected RequestCreator createCachedRequest(CacheEntry entry) {
        final File file = new File(ContentManager.getCachePath(entry.getPath(), true));
        return picasso.load(file);
    }

    /**
     * Creates {@link RequestCreator} for given <code>url</code>.
     * @param url url to the image
     * @return created {@link RequestCreator}
     */
    protected RequestCreator createRequest(String url) {
        return picasso.load(url);
    }

    /**
     * Creates default {@link RequestCreator} using {@link ImageSource}
     * and {@link ImageSource#buildUrl(Context, List, ImageSize)}.
     * <p>
     * Use when there is no cached object.
     * </p>
     * By default, this method omits request caching if the context is set to do so.
     * @return created {@link RequestCreator}
     */
    protected RequestCreator createDefaultRequest() {
        final String url = resolveUrl(source);
        final RequestCreator rc = picasso.load(url);
        // NetworkUtils decides per source whether Picasso may cache the response.
        if (!NetworkUtils.isCacheAllowed(getContext(), source)) {
            rc.networkPolicy(NetworkPolicy.NO_CACHE);
        }
        return rc;
    }

    /**
     * Resolves ImageSource to url using {@link ImageSource#buildUrl(Context, List, ImageSize)}.
     * Returns null while the view has no size yet.
     *
     * @param imageSource ImageSource whose url you want resolved.
     */
    protected String resolveUrl(ImageSource imageSource) {
        final ImageSize size = new ImageSize(getWidth(), getHeight());
        // A view that is still 0x0 before layout gets null here; once it is laid out at, say,
        // 300x300, onSizeChanged calls loadImage again and the URL is built for that size.
        return size.width > 0 && size.height > 0
                ? imageSource.buildUrl(getContext(), imageSource.urls, size)
                : null;
    }

    private boolean hasUrl(ImageSource imageSource) {
        return imageSource != null
                && imageSource.urls != null
                && !imageSource.urls.isEmpty();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        // Without hideOnError, a failed load only leaves the error drawable, if one is set, in
        // place.
        if (hideOnError) {
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped because resolveUrl cannot build a URL from them.
        if (w > 0 && h > 0) {
            loadImage();
        }
    }

    public static class ImageSourceFactory {

        public static ImageSource create(final ContentItem item, final ImageSource.Format format) {
            if (item == null || format == null) {
                return null;
            }

            final String id = resolveContentId(item);
            if (id == null) {
                return null;
            }

            ImageSource source;
            // The id type is checked before the item's class, so an album or track id decides the
            // source whatever class the item has.
            if (ContentIdType.fromId(id) == ContentIdType.ALBUM) {
                source = new AlbumImageSource(id, format);
            } else if (ContentIdType.fromId(id) == ContentIdType.TRACK) {
                source = new TrackImageSource(id, format);
            } else if (item instanceof Artist) {
                source = new ArtistImageSource(id, format);
            } else if (item instanceof ContentGenre) {
                source = new GenreImageSource(id, format);
            } else if (item instanceof ContentStation
                    && ContentIdType.fromId(item.getId()) != ContentIdType.TERRESTRIAL_STATION) {
                source = new StationImageSource(id, format);
            } else if (item instanceof Playlist) {
                source = PlaylistImageSources.create((Playlist) item);
            } else if (item instanceof PlaylistHolder) {
                source = PlaylistImageSources.create(((PlaylistHolder) item).getPlaylist());
            } else if (item instanceof EditorialPost) {
                EditorialPost post = (EditorialPost) item;
                int postId = post.getImageId();
                int fallbackId = post.getFallbackId();

                // An image id of 0 means the post has none, so the fallback is used; image id 0
                // with fallback 42 gives an EditorialPostFallbackImageSource for "42".
                source = postId != 0
                        ? new PostImageSource(String.valueOf(postId), format)
                        : new EditorialPostFallbackImageSource(String.valueOf(fallbackId), format);
            } else if (item.getImage() != null) {
                // Items that match no branch above and whose image is null get no source.
                source = new ItemImageSource(item.getId(), format, item);
            } else {
                source = null;
            }

            return source;
        }

        private static String resolveContentId(final ContentItem item) {
            if (item == null) {
                return null;
            }

            String id = item.getId();

            final ContentIdType type = ContentIdType.fromId(id);
            // A track station is imaged through the id that Track.trackIdOf derives from the
            // station id.
            if (item instanceof ContentStation && type == ContentIdType.TRACK_STATION) {
                id = Track.trackIdOf(id);
            } else if (item instanceof Track && type == ContentIdType.TRACK) {
                // A track's alternate id, when present, replaces its own id.
                String alternateId = ((Track) item).getAlternateId();
                if (alternateId != null) {
                    id = alternateId;
                }
            }

            return id;
        }

    }

}
