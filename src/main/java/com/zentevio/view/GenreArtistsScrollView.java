/*
 * Horizontal strip showing the popular artists of one genre. Each attach to a window starts a
 * fresh request, and each detach cancels it by the id the request manager returned. The callback
 * receives this view, the row it fills and the context. createArtistView builds one numbered cell,
 * sized from the screen width.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.zentevio.ibex.view.RhapsodyImageView;

import com.zentevio.content.Artist;
import common.ArtistClickListener;
import common.ContentManager;
import common.FeatureFlags;
import common.GenreArtistsCallback;
import common.RequestManager;

public class GenreArtistsScrollView extends HorizontalScrollView {

    /**
     * Set by the binder inside the constructor, before setPadding reads it.
     */
    @BindDimen(2131296541) int topPadding;
    private String requestId;
    private String genre;

    public GenreArtistsScrollView(Context context, String genreId) {
        super(context);
        this.genre = genreId;
        // Must run before setPadding, which reads topPadding.
        ButterKnife.bind(this);
        setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching loads again; loadArtists clears the old row first.
        requestId = loadArtists(getContext(), genre);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RequestManager.getInstance().cancel(requestId);
    }

    /**
     * A HorizontalScrollView can hold only one direct child. That is why this clears the view
     * before adding a single wrap-content row. It then requests the genre's popular artists and
     * returns the id under which the callback is registered, for cancellation on detach.
     */
    private String loadArtists(final Context context, String genre) {
        removeAllViews();
        setHorizontalScrollBarEnabled(false);
        final LinearLayout artistLinearLayout = new LinearLayout(context);
        LayoutParams p = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        artistLinearLayout.setLayoutParams(p);
        addView(artistLinearLayout);
        GenreArtistsCallback callback = new GenreArtistsCallback(this, artistLinearLayout, context);
        ContentManager.getInstance().getPopularGenreArtists(genre, 0, 10, true, callback);
        return RequestManager.getInstance().register(callback);
    }

    /**
     * In landscape the two screen sides are swapped, so the width used is the same one as in
     * portrait. Example: a 1080 by 1920 screen in landscape reports 1920 wide; after the swap the
     * width is 1080. cellWidth is then (int)(1080 / 2.5) = 432 and cellHeight is (int)(432 * 0.67)
     * = 289.
     */
    public View createArtistView(Context context, Artist artist, int index, ViewGroup parent) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        //Get actual display size based on orientation
        boolean isLandscape = getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE;

        if (isLandscape) {
            //Swap width and the height
            int temp = width;
            width = height;
            height = temp;
        }

        float imageWidthMultiplier = 2.5f;
        float imageHeightMultiplier = 0.67f;

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View cellView = inflater.inflate(2130903451, parent, false);

        int cellWidth = (int) (width / imageWidthMultiplier);
        int cellHeight = (int) (cellWidth * imageHeightMultiplier);

        // Only the first cell gets left padding, so the row starts inset from the edge.
        if (index == 0) {
            cellView.setPadding(getResources().getDimensionPixelOffset(2131296545), 0, 0, 0);
        }

        final RhapsodyImageView gridImageView = (RhapsodyImageView) cellView.findViewById(2131690326);
        LayoutParams imageLp = new FrameLayout.LayoutParams(cellWidth, cellHeight);
        gridImageView.setLayoutParams(imageLp);

        gridImageView.loadImage(artist);

        final TextView gridTextView = (TextView) cellView.findViewById(2131689914);

        // A null artist gets a single space as title. Others are numbered from 1: index 2 gives
        // "3." followed by the name.
        String title = artist == null ? " " : (index + 1) + "." + artist.getArtistName();
        gridTextView.setText(title);
        final TextView subtitle = (TextView) cellView.findViewById(2131689915);
        subtitle.setVisibility(View.GONE);

        // The view with this id is shown only in radio-only mode.
        if(FeatureFlags.getInstance().isRadioOnly(context)) {
            cellView.findViewById(2131689960).setVisibility(View.VISIBLE);
        } else {
            cellView.findViewById(2131689960).setVisibility(View.GONE);
        }

        cellView.setOnClickListener(new ArtistClickListener(this, artist, context));
        return cellView;
    }
}
