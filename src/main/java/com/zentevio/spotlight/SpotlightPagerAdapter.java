/*
 * Holds an ordered list of slides for a ViewPager. For each position the pager asks for, the
 * slide's layout is inflated into the container and the slide binds itself to the new view. The
 * slide is also stored in the view's tag, so it can be recycled when the pager destroys that page.
 * ContentSlide is a ready-made slide for one content item, whose subtitle, open and play actions
 * come from subclasses.
 */
package com.zentevio.spotlight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prirara.torraria.R;
import com.zentevio.content.ContentItem;
import com.zentevio.ibex.RhapsodyImageView;

import java.util.ArrayList;
import java.util.List;

/** The pages of a slideshow: each slide inflates its own layout and binds itself to it. */
public class SpotlightPagerAdapter extends PagerAdapter {

    /** One page of the slideshow. */
    public interface SlideView {
        int getLayoutId();

        void bindView(View rootView);

        /** The page left the pager. */
        void recycle();
    }

    /**
     * A slide that shows one item (its image, title and subtitle): a tap on it opens the item, its
     * play button plays it.
     */
    public abstract static class ContentSlide implements SlideView {

        private final ContentItem item;

        protected ContentSlide(ContentItem item) {
            this.item = item;
        }

        @Override
        public int getLayoutId() {
            return R.layout.slide_featured_content;
        }

        @Override
        public void bindView(View rootView) {
            ((RhapsodyImageView) rootView.findViewById(R.id.spotlight_slide_image)).setMedia(item);
            ((TextView) rootView.findViewById(R.id.bottom_title)).setText(item.getName());
            ((TextView) rootView.findViewById(R.id.bottom_subtitle)).setText(getSubtitle());
            // The whole card opens the item and the play icon plays it; both hand the tapped view
            // to the subclass.
            rootView.findViewById(R.id.root_view).setOnClickListener(view -> open(view));
            rootView.findViewById(R.id.play_icon).setOnClickListener(view -> play(view));
        }

        @Override
        public void recycle() {
        }

        protected abstract String getSubtitle();

        protected abstract void open(View view);

        protected abstract void play(View view);
    }

    private final List<SlideView> slides = new ArrayList<>();

    public void addSlide(SlideView slide) {
        slides.add(slide);
        // Each added slide notifies the pager at once, so adding five slides causes five data-set
        // refreshes.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SlideView slide = slides.get(position);
        View page = LayoutInflater.from(container.getContext()).inflate(slide.getLayoutId(), container, false);
        slide.bindView(page);
        container.addView(page);
        // destroyItem reads this tag to find the slide to recycle, so every page returned here
        // must carry it.
        page.setTag(slide);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object page) {
        container.removeView((View) page);
        ((SlideView) ((View) page).getTag()).recycle();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object page) {
        // The page view itself is the key object for its position, so a view matches only itself.
        return view == page;
    }
}
