/*
 * Slideshow variant that takes its items from a Replay and shows each one as an image-only page.
 * Neighbouring pages show in the pager's side padding, and previous and next buttons replace the
 * dot indicator. setReplay must be called before loadContent. loadContent gives itself to the
 * replay as its on-loaded callback, then sends either the alternate or the regular content through
 * setContentList.
 */
package com.zentevio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentevio.ibex.RhapsodyImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import common.AppConfig;
import common.BasePagerAdapter;
import com.zentevio.content.ContentItem;
import common.ContentClickListener;
import common.ContentErrorClickListener;
import common.KidsNextClickListener;
import common.KidsPreviousClickListener;
import common.Replay;

public class KidsSlideshow extends ContentSlideshow {

    private Replay replay;
    /**
     * Looked up again on every displayContent call. Null until the first call.
     */
    ImageView previousButton;
    ImageView nextButton;

    public KidsSlideshow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KidsSlideshow(Context context) {
        super(context);
    }

    public void setReplay(Replay replay) {
        this.replay = replay;
    }

    @Override
    protected int getContentLayoutId() {
        return 2130903377;
    }

    @Override
    public void loadContent() {
        // This method is passed to setOnLoaded before the content is read.
        // AppConfig.useAlternateContent decides which of the two lists is shown.
        replay.setOnLoaded(this::loadContent);
        if (AppConfig.useAlternateContent()) {
            setContentList(replay.getAlternateContent());
        } else {
            setContentList(replay.getContent());
        }
    }

    @Override
    public void displayContent(final List<ContentItem> contents) {
        super.displayContent(contents);

        previousButton = (ImageView) findViewById(2131690031);
        nextButton = (ImageView) findViewById(2131690032);

        previousButton.setOnClickListener(createPreviousClickListener());
        nextButton.setOnClickListener(createNextClickListener());

        // 75 dp and 30 dp converted to pixels for the screen density. At density 2.0, offset is
        // 150 px and margin is 60 px.
        int offset=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,75.f , getResources().getDisplayMetrics());
        int margin=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30.f , getResources().getDisplayMetrics());
        // With two or more items, the pager is padded by offset on each side without clipping, so
        // neighbouring pages show there, separated by margin. With one or zero items, padding and
        // margin are reset to 0 and the buttons hidden. The reset is needed because the same pager
        // is reused across calls.
        if (contents.size() > 1) {
            viewPager.setClipToPadding(false);
            viewPager.setPadding(offset,0,offset,0);
            viewPager.setPageMargin(margin);
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            viewPager.setClipToPadding(true);
            viewPager.setPadding(0,0,0,0);
            viewPager.setPageMargin(0);
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
        ((CirclePageIndicator) findViewById(2131690030)).setVisibility(View.GONE);

    }

    private OnClickListener createNextClickListener() {
        return new KidsNextClickListener(this);
    }

    private OnClickListener createPreviousClickListener() {
        return new KidsPreviousClickListener(this);

    }

    /**
     * Replaces the base layout. It must contain the pager and indicator views the base class looks
     * up, plus both buttons.
     */
    @Override
    protected int getSlideshowLayoutId() {
        return 2130903270;
    }

    @Override
    protected BasePagerAdapter createAdapter() {
        return new KidsContentAdapter(contentList, getContext());
    }

    /**
     * Page rules match ContentAdapter: one page per item, or one error page when the list is null
     * or empty. Pages bind only the image: no label or text.
     */
    public class KidsContentAdapter extends BasePagerAdapter {
        private Context context;
        private final List<ContentItem> contentList;

        public KidsContentAdapter(List<ContentItem> contentList, Context context ) {
            this.contentList = contentList;
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {

            LayoutInflater inflater = LayoutInflater.from(context);

            View view;
            if (!hasContent()) {
                view = createErrorView(inflater);
            } else {
                view = createContentView(position, inflater);
            }

            collection.addView(view);
            return view;

        }
        /**
         * The whole page is the click target for its item and position.
         */
        private View createContentView(int position, LayoutInflater inflater) {
            View view;
            view = inflater.inflate(getContentLayoutId(), null);
            view.setOnClickListener(new ContentClickListener(KidsSlideshow.this, contentList.get(position), position));
            ContentItem item = contentList.get(position);

            RhapsodyImageView contentImageView = (RhapsodyImageView) view.findViewById(2131689587);
            bindImage(item, contentImageView);
            return view;
        }

        /**
         * Uses its own error layout rather than getErrorLayoutId. The title comes from
         * getErrorTitle and the message from getHeaderText; the message is hidden when empty.
         */
        private View createErrorView(LayoutInflater inflater) {
            View view;
            view = inflater.inflate(2130903376, null);
            if (listener != null) {
                view.setOnClickListener(new ContentErrorClickListener(KidsSlideshow.this));
                TextView errorTitle = (TextView) view.findViewById(2131690217);
                errorTitle.setText(listener.getErrorTitle());
                TextView errorMessage = (TextView) view.findViewById(2131690218);
                String message = listener.getHeaderText();
                errorMessage.setText(message);
                if (TextUtils.isEmpty(message)) {
                    errorMessage.setVisibility(GONE);
                } else {
                    errorMessage.setVisibility(VISIBLE);
                }

            }
            return view;
        }

        private boolean hasContent() {
            return contentList != null && contentList.size() > 0;
        }

        @Override
        public int getCount() {

            if (!hasContent()) {
                return 1;
            }

            return contentList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Nothing is bound while paused, as in the base adapter. Unlike the base adapter, the
         * scale type is never changed for stations.
         */
        private void bindImage(ContentItem contentItem, final RhapsodyImageView contentImageView) {
            if (!active) {
                return;
            }
            contentImageView.setMedia(contentItem);
        }
    }
}
