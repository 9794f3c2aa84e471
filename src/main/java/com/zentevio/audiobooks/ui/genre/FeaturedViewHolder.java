/*
 * Shows featured editorial posts as a slideshow section. bindData wraps each post in a spotlight
 * page tagged with the featured-play action id and hands the pages to the slideshow in list order.
 */
package com.zentevio.audiobooks.ui.genre;

import android.view.ViewGroup;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.audiobooks.analytics.AudiobookPlayAction;
import com.zentevio.content.EditorialPost;
import com.zentevio.home.recycler.spotlightpage.SpotlightPageItem;
import com.zentevio.pager.slides.SlideView;
import com.zentevio.view.SlideshowView;

import java.util.ArrayList;
import java.util.List;

public class FeaturedViewHolder extends SectionViewHolder<EditorialPost> {

    @BindView(R.id.featured_slideshow)
    SlideshowView slideshowView;

    FeaturedViewHolder(ViewGroup parent) {
        // This section passes no genre id or name to the base holder.
        super(parent, null, null);
    }

    @Override
    void bindData(List<EditorialPost> data) {
        super.bindData(data);
        // Sized to the post count, so an empty list gives the slideshow no pages.
        List<SlideView> pages = new ArrayList<>(data.size());
        for (EditorialPost editorialPost : data) {
            pages.add(
                    new SpotlightPageItem(
                            editorialPost,
                            null,
                            AudiobookPlayAction.FEATURED_PLAY.actionId,
                            null)
            );
        }
        slideshowView.setPages(pages);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.featured_section;
    }

    /**
     * Gives code outside the holder access to the bound slideshow.
     */
    public SlideshowView getSlideshowView() {
        return slideshowView;
    }
}
