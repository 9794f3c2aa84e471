/*
 * Shows a carousel of content items in a ViewPager that advances by itself and has a circle page
 * indicator, and can also show a single loading page or error page. A subclass's loadContent hands
 * its items to setContentList. If the list holds station ids, setContentList sends those ids to
 * the content manager with a callback. Otherwise it calls displayContent, which builds the
 * adapter, attaches the indicator and starts the timer. The active flag is shared with the
 * adapters and stops image loading while paused; pauseAutoScroll and resumeAutoScroll switch both
 * that flag and the timer.
 */
package com.zentevio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentevio.content.ContentStation;
import com.zentevio.ibex.RhapsodyImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import common.AutoScrollRunnable;
import common.AutoScrollTimerTask;
import common.BasePagerAdapter;
import common.ContentClickListener;
import common.ContentErrorClickListener;
import com.zentevio.content.ContentItem;
import common.ContentManager;
import common.ErrorStateClickListener;
import common.SlideshowTouchListener;
import common.StationsLoadedCallback;
import com.zentevio.content.ContentIdType;

@SuppressWarnings("simplifiableIfStatement")
public abstract class ContentSlideshow extends FrameLayout {

    /**
     * Starting value of autoScrollInterval. restartAutoScroll uses it as both the first delay and
     * the period, so pages advance every 7000 ms.
     */
    private static final int DEFAULT_SCROLL_INTERVAL = 7000;
    /**
     * May be null. Every use in this class checks it first. Without a listener, error views get no
     * click handler or text, and content pages show only the item name as subtitle.
     */
    public SlideshowListener listener;

    /**
     * Callbacks through which the host supplies the texts for content and error pages and reacts
     * to clicks, refresh and retry.
     */
    public interface SlideshowListener {

        String getContentTitle(ContentItem currentContentItem);

        void onContentClicked(ContentItem currentContentItem, int position);

        void onRefresh();

        String getErrorTitle();

        String getErrorMessage();

        String getEmptyText();

        String getHeaderText();

        String getContentSubtitle(ContentItem currentContentItem);

        void onRetry();
    }

    /**
     * showSingleView looks this up only while it is null, but displayContent always looks it up
     * again.
     */
    public ViewPager viewPager;
    /**
     * Null until displayContent runs. restartAutoScroll schedules nothing until both this and
     * viewPager are set.
     */
    public BasePagerAdapter adapter;
    /**
     * The last list given to displayContent. refreshAdapter rebuilds the adapter only when this is
     * non-null.
     */
    protected List<ContentItem> contentList;

    private int autoScrollInterval = DEFAULT_SCROLL_INTERVAL;
    private Context context;
    private CirclePageIndicator indicator;
    private Timer autoScrollTimer;
    /**
     * When false, restartAutoScroll returns at once and leaves any timer that is already running
     * untouched.
     */
    private boolean autoScrollEnabled = true;
    /**
     * Cleared by pauseAutoScroll and set by resumeAutoScroll. Both adapters skip loading images
     * while it is false.
     */
    protected boolean active = true;

    /**
     * The constructor inflates the layout chosen by getSlideshowLayoutId directly into this frame.
     * A subclass override of that method therefore runs before the subclass constructor body, so
     * it must not read subclass fields.
     */
    public ContentSlideshow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getSlideshowLayoutId(), this);
        setScrollInterval(DEFAULT_SCROLL_INTERVAL);
    }

    public ContentSlideshow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentSlideshow(Context context) {
        this(context, null, 0);
    }

    public void setContentSlideshowListener(SlideshowListener slideshowListener) {
        listener = slideshowListener;
    }

    public void setAutoScrollEnabled(boolean value) {
        autoScrollEnabled = value;
    }

    protected int getSlideshowLayoutId() {
        return 2130903371;
    }

    /**
     * KidsSlideshow's implementation reads its items and passes them to setContentList.
     */
    public abstract void loadContent();

    private void setScrollInterval(int intervalMiliseconds) {
        // Intentionally empty.
    }

    /**
     * Replaces all pager pages with one inflated loading view and hides the indicator.
     */
    public void setLoading() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadingLayout = inflater.inflate(2130903378, null);
        showSingleView(loadingLayout);
    }

    /**
     * Shows one error page. With a listener set, the page becomes clickable and both texts come
     * from the listener; the second text is hidden when empty.
     */
    public void setToErrorState() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View errorView = inflater.inflate(getErrorLayoutId(), null);
        if (listener != null) {
            errorView.setOnClickListener(new ErrorStateClickListener(this));
            TextView errorTitle = (TextView) errorView.findViewById(2131690217);
            errorTitle.setText(listener.getErrorMessage());
            setErrorMessage(errorView, listener.getEmptyText());
        }
        showSingleView(errorView);
    }

    protected int getErrorLayoutId() {
        return 2130903375;
    }

    /**
     * Loading and error states reuse the same pager by swapping in a one-page adapter. The
     * indicator stays hidden until displayContent shows it again.
     */
    private void showSingleView(View singleView) {
        if (viewPager == null) {
            viewPager = (ViewPager) findViewById(2131690029);
        }
        viewPager.setAdapter(new SingleViewAdapter(singleView));
        findViewById(2131690030).setVisibility(View.GONE);
    }

    /**
     * Adapter with exactly one page, the view given to its constructor. It overrides the
     * instantiateItem overload that takes a View, not the ViewGroup one used by the content
     * adapters.
     */
    class SingleViewAdapter extends BasePagerAdapter {

        private View view;

        public SingleViewAdapter(View view) {
            this.view = view;
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            ((ViewPager) collection).addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view is also the key object, so an identity comparison is enough.
            return view == ((View) object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Collects the items whose id type is a station. If there are none, the list is displayed
     * unchanged. Otherwise the station ids, the full list and a map from id to list position go to
     * the content manager. Example: a list of types [other, station, other, station] gives a
     * trackIds array of length 4 with 2 slots filled, trackCount 2, and idIndex mapping the two
     * station ids to 1 and 3. A repeated station id appears twice in trackIds, but idIndex keeps
     * only its last position.
     */
    public void setContentList(List<ContentItem> searchItems) {
        String[] trackIds = null;
        boolean isFirstTrackFound = false;
        int trackCount = 0;
        Map<String, Integer> idIndex = new HashMap<>();
        for (int i = 0; i < searchItems.size(); i++) {
            if (ContentIdType.isStation(ContentIdType.fromId(searchItems.get(i).getId()))) {
                if (!isFirstTrackFound) {
                    // Sized to the whole list, the largest possible number of stations. It is
                    // allocated once, on the first station found.
                    trackIds = new String[searchItems.size()];
                }
                isFirstTrackFound = true;
                trackIds[trackCount] = searchItems.get(i).getId();
                idIndex.put(searchItems.get(i).getId(), i);
                trackCount++;
            }
        }

        if (!isFirstTrackFound) {
            displayContent(searchItems);
        } else {
            // subList(0, trackCount) drops the unused tail slots, which are still null.
            ContentManager.getInstance().loadStationsByIds(Arrays.asList(trackIds).subList(0, trackCount), new StationsLoadedCallback(this, searchItems, idIndex));
        }
    }

    /**
     * The steps run in this order: store the list, set indicator visibility, build a fresh
     * adapter, attach touch handling and the indicator, then restart the timer. The timer must
     * come last because restartAutoScroll schedules nothing until viewPager and adapter are set.
     */
    public void displayContent(List<ContentItem> contents) {
        contentList = contents;
        // An empty list still gets one page, the adapter's error page, but the indicator is
        // hidden.
        if (contentList.size() == 0) {
            findViewById(2131690030).setVisibility(View.GONE);
        } else {
            findViewById(2131690030).setVisibility(View.VISIBLE);
        }

        viewPager = (ViewPager) findViewById(2131690029);
        adapter = createAdapter();

        viewPager.setAdapter(adapter);
        viewPager.setOnTouchListener(new SlideshowTouchListener(this));

        indicator = (CirclePageIndicator) findViewById(2131690030);
        indicator.setViewPager(viewPager);

        restartAutoScroll();
    }

    /**
     * The three background setters paint an inner view instead of this frame. A background given
     * in XML comes before that view exists, so it paints the frame.
     */
    @Override
    public void setBackgroundResource(int colorId) {
        View backBox = findViewById(2131690028);
        backBox.setBackgroundResource(colorId);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        View backBox = findViewById(2131690028);
        backBox.setBackgroundDrawable(drawable);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBackground(Drawable drawable) {
        View backBox = findViewById(2131690028);
        if (backBox == null) {
            super.setBackgroundDrawable(drawable);
            return;
        }
        backBox.setBackground(drawable);
    }

    /**
     * Called by displayContent and refreshAdapter. Each call builds a new adapter from the current
     * contentList.
     */
    protected BasePagerAdapter createAdapter() {
        return new ContentAdapter(contentList, getContext());
    }

    /**
     * Shows one page per item, or a single error page when the list is null or empty. It reads the
     * outer listener and active flag when each page is built, so a change to them affects only
     * pages built afterwards.
     */
    public class ContentAdapter extends BasePagerAdapter {

        private Context context;

        public ContentAdapter(List<ContentItem> contentList, Context context) {
            this.contentList = contentList;
            this.context = context;
        }

        /**
         * The adapter keeps its own reference, fixed at construction. A change to the outer
         * contentList field takes effect only through a new adapter.
         */
        private final List<ContentItem> contentList;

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
         * Inflates the content layout and makes the whole page clickable for this item and
         * position. It then fills the label, image and texts through bindLabel and bindContent,
         * which subclasses can override.
         */
        protected View createContentView(int position, LayoutInflater inflater) {
            View view;
            view = inflater.inflate(getContentLayoutId(), null);
            view.setOnClickListener(new ContentClickListener(ContentSlideshow.this, contentList.get(position), position));

            bindLabel(contentList.get(position), view);
            bindContent(contentList.get(position), view);
            return view;
        }

        /**
         * The label view is optional in the layout. Unlike bindImage, this checks the item's class
         * rather than its id type. INVISIBLE keeps the label's space reserved on non-station
         * pages.
         */
        protected void bindLabel(ContentItem contentItem, View view) {
            View contentLabelView = view.findViewById(2131689876);
            if (contentLabelView == null) {
                return;
            }
            if (contentItem instanceof ContentStation) {
                contentLabelView.setVisibility(View.VISIBLE);
            } else {
                contentLabelView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Follows setToErrorState, but uses the listener's error title and header text and a
         * content-error click handler.
         */
        private View createErrorView(LayoutInflater inflater) {
            View view;
            view = inflater.inflate(getErrorLayoutId(), null);
            if (listener != null) {
                view.setOnClickListener(new ContentErrorClickListener(ContentSlideshow.this));
                TextView errorTitle = (TextView) view.findViewById(2131690217);
                errorTitle.setText(listener.getErrorTitle());
                setErrorMessage(view, listener.getHeaderText());
            }
            return view;
        }

        private boolean hasContent() {
            return contentList != null && contentList.size() > 0;
        }

        @Override
        public int getCount() {

            // A null or empty list still reports one page, so the error view has a slot.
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
         * The content layout is expected to contain all three views looked up here.
         */
        protected void bindContent(ContentItem contentItem, View view) {
            RhapsodyImageView contentImageView = (RhapsodyImageView) view.findViewById(2131689587);
            bindImage(contentItem, contentImageView);
            TextView titleText = (TextView) view.findViewById(2131689914);
            TextView subtitleText = (TextView) view.findViewById(2131689915);

            bindText(contentItem, titleText, subtitleText);
        }

        /**
         * Nothing is bound while paused. resumeAutoScroll rebuilds the adapter, so pages created
         * during the pause get their images then. Station ids get CENTER_INSIDE scaling; other
         * items keep the scale type from the layout.
         */
        private void bindImage(ContentItem contentItem, final RhapsodyImageView contentImageView) {
            if (!active) {
                return;
            }

            if (ContentIdType.isStation(ContentIdType.fromId(contentItem.getId()))) {
                contentImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            contentImageView.setMedia(contentItem);
        }

        /**
         * Without a listener, the title keeps its inflated text and only the subtitle is set, to
         * the item name.
         */
        private void bindText(ContentItem contentItem, TextView titleText, TextView subtitleText) {
            if (listener != null) {
                titleText.setText(listener.getContentTitle(contentItem));
                subtitleText.setText(listener.getContentSubtitle(contentItem));
            } else {
                subtitleText.setText(contentItem.getName());
            }
        }

    }

    /**
     * Per-page layout used by ContentAdapter. KidsSlideshow overrides it.
     */
    protected int getContentLayoutId() {
        return 2130903379;
    }

    /**
     * Hides the secondary error text when it is null or empty, so a blank line takes no space.
     */
    private void setErrorMessage(View view, String text) {
        TextView tvErrorText = (TextView) view.findViewById(2131690218);
        tvErrorText.setText(text);
        if (TextUtils.isEmpty(text)) {
            tvErrorText.setVisibility(GONE);
        } else {
            tvErrorText.setVisibility(VISIBLE);
        }
    }

    /**
     * Maps the item's id type to a label resource and formats that label into a wrapper string.
     * Returns null for a null item or for any type without a case here.
     */
    public static String getContentLabel(Context context, ContentItem contentItem) {
        if (contentItem != null) {
            int labelResId = 0;
            switch (ContentIdType.fromId(contentItem.getId())) {
                case TRACK_STATION:
                    labelResId = 2131231728;
                    break;
                case ARTIST_STATION:
                    labelResId = 2131231724;
                    break;
                case CUSTOM_STATION:
                    labelResId = 2131231725;
                    break;
                case PROGRAMMED_STATION:
                    labelResId = 2131231726;
                    break;
                case TERRESTRIAL_STATION:
                    labelResId = 2131231727;
                    break;
                default:
                    break;
            }
            // Zero means no case matched; valid Android resource ids are never 0.
            if (labelResId != 0) {
                return context.getString(2131231723, context.getString(labelResId));
            }
        }
        return null;
    }

    /**
     * Cancels any running timer and schedules a new one. It fires after autoScrollInterval ms and
     * then every autoScrollInterval ms, so each restart also resets the countdown. new Handler()
     * binds to the calling thread's Looper, so this must run on a thread that has one.
     */
    private void restartAutoScroll() {
        if (!autoScrollEnabled) {
            return;
        }

        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }

        // Nothing is scheduled before displayContent has set the pager and the adapter.
        if (viewPager != null && adapter != null && autoScrollInterval > 0) {
            final Handler handler = new Handler();
            final AutoScrollRunnable Update = new AutoScrollRunnable(this);

            autoScrollTimer = new Timer();

            autoScrollTimer.schedule(new AutoScrollTimerTask(this, handler, Update), autoScrollInterval, autoScrollInterval);
        }
    }

    /**
     * active is set before the adapter is rebuilt, so the new pages load their images. The timer
     * is restarted afterwards.
     */
    public void resumeAutoScroll() {
        active = true;
        refreshAdapter();
        restartAutoScroll();
    }

    /**
     * A cancelled Timer cannot be scheduled again, which is why restartAutoScroll always creates a
     * new one.
     */
    public void pauseAutoScroll() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
        active = false;
    }

    /**
     * Does nothing while contentList is null. Setting a new adapter recreates every page.
     */
    private void refreshAdapter() {
        if (contentList != null) {
            adapter = createAdapter();
            viewPager.setAdapter(adapter);
        }
    }

}
