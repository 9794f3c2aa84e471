/*
 * Shows a biography or review: an image header, then the title, summary, reviewer, HTML body and
 * date. setReview stores the texts in a ReviewInfo and fills the views at once if the view exists;
 * otherwise onActivityCreated fills them later, so the two calls can come in either order.
 * populateViews chooses the image source and aspect ratio from the content type of the id. It
 * gives both to a global layout listener that also receives this fragment. A missing text hides
 * its view, except the body, which is simply left untouched.
 */
package com.zentevio.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.ibex.view.RhapsodyImageView;

import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.content.ContentItem;
import common.RawBioGlobalLayoutListener;
import com.zentevio.content.RhapsodyContentType;

public class BioReviewFragment extends Fragment {

    /**
     * This is null until setReview runs, and populateViews reads it without checking, so both
     * callers test it or set it first.
     */
    private ReviewInfo info;
    private RhapsodyImageView headerImage;

    public BioReviewFragment() {
        super();
    }

    public static RhapsodyImageView getHeaderImage(BioReviewFragment fragment) {
        return fragment.headerImage;
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View v = inflater.inflate(R.layout.fragment_biographies, container, false);
        headerImage = (RhapsodyImageView) v.findViewById(R.id.bio_image);
        return v;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where setReview ran before the view existed.
        if (info != null) {
            populateViews();
        }
    }

    public void setReview(final String artistId, final String biographyTitle, final String biographySummary,
            final String biographicalText,
            final String biographyReviewers, final String biographyArticleDate) {
        info = new ReviewInfo(artistId, biographyTitle, biographySummary, biographicalText,
                biographyReviewers, biographyArticleDate);
        // If the view does not exist yet, only the data is stored and onActivityCreated fills the
        // views.
        if (getView() != null) {
            populateViews();
        }
    }

    private void populateViews() {
        ContentItem content;
        float aspectRatio;
        // An ARTIST id gets a 2:3 ratio (0.6666667) and an Artist image. Any other type is treated
        // as an album id with a square ratio of 1.
        switch (RhapsodyContentType.getRhapsodyContentType(info.artistId)) {
            case ARTIST:
                aspectRatio = 0.6666667f;
                content = new Artist(info.artistId, null, null);
                break;
            default:
                aspectRatio = 1f;
                content = new Album(info.artistId, null, null, null, null, null, 0, null, 0);
                break;
        }
        // The placeholder is set before the image request, so it shows until the image loads.
        headerImage.setPlaceholderDrawable(R.drawable.default_image);
        headerImage.setImage(content);

        View v = getView();
        // The image above is set regardless, but the text fields and the layout listener are
        // handled only while a view exists.
        if (v != null) {
            ViewTreeObserver vto = getView().getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new RawBioGlobalLayoutListener(this, vto, aspectRatio));

            TextView bioHeader = (TextView) v.findViewById(R.id.review_title);
            // Each nullable text either fills its view or hides it with GONE, which also frees its
            // space.
            if (info.roviTitle != null) {
                bioHeader.setText(info.roviTitle);
            } else {
                bioHeader.setVisibility(View.GONE);
            }

            TextView bioSubHeader = (TextView) v.findViewById(R.id.review_summary);
            if (info.biographySummary != null) {
                bioSubHeader.setText(info.biographySummary);
            } else {
                bioSubHeader.setVisibility(View.GONE);
            }

            TextView bioReviewer = (TextView) v.findViewById(R.id.review_reviewer);
            if (info.biographyAtribution != null) {
                bioReviewer.setText(info.biographyAtribution);
            } else {
                bioReviewer.setVisibility(View.GONE);
            }

            if (info.biographicalText != null) {
                TextView bioText = (TextView) v.findViewById(R.id.bio_text);
                // Html.fromHtml turns the markup into styled text; a null body leaves this view as
                // the layout defines it.
                bioText.setText(Html.fromHtml(info.biographicalText));
            }

            TextView bioDate = (TextView) v.findViewById(R.id.review_date);
            if (info.biographyArticleDate != null) {
                bioDate.setText(info.biographyArticleDate);
            } else {
                bioDate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Immutable holder whose constructor takes id, title, summary, body, attribution and date in
     * the same order as setReview.
     */
    static class ReviewInfo {

        public final String artistId;
        public final String roviTitle;
        public final String biographySummary;
        public final String biographicalText;
        public final String biographyAtribution;
        public final String biographyArticleDate;

        public ReviewInfo(String artistId, String title, String sub, String biotext, String atribution, String date) {
            this.artistId = artistId;
            this.roviTitle = title;
            this.biographySummary = sub;
            this.biographicalText = biotext;
            this.biographyAtribution = atribution;
            this.biographyArticleDate = date;
        }
    }

}
