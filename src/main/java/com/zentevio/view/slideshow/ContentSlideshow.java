/*
 * A horizontal, page-snapping slideshow of content items that switches among three overlaid
 * children: a loading view, the slide list, and a default view used for both the error and the
 * first-run states. The constructor reads layout ids, texts and flags from XML attributes, builds
 * the children, and then creates an auto-play controller over the list. Callers set a slide mapper
 * and listeners, then drive it with showLoading, showError, showFirstRun or setContentList.
 * setContentList drops unplayable items, maps the rest to SlideItems and hands them to the
 * adapter.
 */
package com.zentevio.view.slideshow;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.prirara.torraria.R;
import com.zentevio.AppStyleables;
import com.zentevio.common.SlideMapper;
import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentIdType;
import com.zentevio.util.ListUtils;
import com.zentevio.util.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ContentSlideshow extends FrameLayout implements DefaultLifecycleObserver {

    /**
     * Protected so subclasses can change its padding and clipping.
     */
    protected RecyclerView recyclerView;
    private View loadingView;
    private View defaultView;
    private TextView firstRunHeaderView;
    private TextView firstRunTitleView;

    /**
     * Layout resource ids default to the replay_slideshow layouts and can be replaced through XML
     * attributes.
     */
    private int slideLayoutId;
    private int loadingLayoutId;
    private int defaultLayoutId;
    private SlideshowAdapter adapter;
    /**
     * Each listener is installed on the whole frame only while its matching empty state is shown.
     */
    private View.OnClickListener errorClickListener;
    private View.OnClickListener firstRunClickListener;

    /**
     * A null or empty text hides its line in the empty state. The error texts get defaults in
     * readAttributes, but the first-run texts do not.
     */
    private String errorHeaderText;
    private String errorTitleText;
    private String firstRunHeaderText;
    private String firstRunTitleText;

    /**
     * Both flags are read during construction, by createRecyclerView and by the auto-play
     * controller, so they must be final by then.
     */
    private boolean showDecoration = true;
    private boolean replayEnabled = true;

    private SlideshowAutoPlayController autoPlayController;

    private SlideMapper<ContentItem, SlideItem> slidesMapper;

    public ContentSlideshow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    public ContentSlideshow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: readAttributes sets the layout ids and showDecoration that initViews reads,
     * and the controller needs the created recyclerView and the replayEnabled flag.
     */
    private void setup(AttributeSet attrs) {
        readAttributes(attrs);
        initViews();
        autoPlayController = new SlideshowAutoPlayController(recyclerView, replayEnabled);
    }

    private void readAttributes(AttributeSet attrs) {
        slideLayoutId = R.layout.replay_slideshow_slide;
        loadingLayoutId = R.layout.replay_slideshow_loading_slide;
        defaultLayoutId = R.layout.replay_slideshow_default_slide;

        if (attrs != null) {
            // The numbers below are positions in the ContentSlideshow styleable array, and each
            // falls back to the same default as above when its attribute is absent.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, AppStyleables.AlarmSettingStyleable.ContentSlideshow, 0, 0);
            slideLayoutId = a.getResourceId(8, R.layout.replay_slideshow_slide);
            loadingLayoutId = a.getResourceId(6, R.layout.replay_slideshow_loading_slide);
            defaultLayoutId = a.getResourceId(3, R.layout.replay_slideshow_default_slide);

            errorHeaderText = a.getString(1);
            errorTitleText = a.getString(2);
            firstRunHeaderText = a.getString(4);
            firstRunTitleText = a.getString(5);

            replayEnabled = a.getBoolean(0, true);
            showDecoration = a.getBoolean(7, true);

            a.recycle();
        }
        // When there are no attributes or no text is set, the error state falls back to string
        // resources; the first-run texts have no fallback and stay null.
        if (errorHeaderText == null) {
            errorHeaderText = getStringById(R.string.list_item_error_loading_text1_nonums);
        }
        if (errorTitleText == null) {
            errorTitleText = getStringById(R.string.tap_to_try_again);
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Later children draw on top: loading over the list, and the default view over both. After
        // any show call, exactly one of the three is visible.
        recyclerView = createRecyclerView();
        addView(recyclerView);

        loadingView = inflater.inflate(loadingLayoutId, this, false);
        addView(loadingView);

        defaultView = inflater.inflate(defaultLayoutId, this, false);
        // Both ids must exist in the default layout; these two views also carry the error texts.
        firstRunHeaderView = defaultView.findViewById(R.id.first_run_header);
        firstRunTitleView = defaultView.findViewById(R.id.first_run_title);
        addView(defaultView);
    }

    private RecyclerView createRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                .MATCH_PARENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setInitialPrefetchItemCount(3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        if (showDecoration) {
            recyclerView.addItemDecoration(new SlideItemDecoration(
                    ContextCompat.getColor(getContext(), R.color.white_transparent_50)));
        }

        // The listener setters below forward straight to this adapter rather than storing the
        // listeners themselves.
        adapter = new SlideshowAdapter(slideLayoutId);
        recyclerView.setAdapter(adapter);

        // The snap helper settles each scroll on a single slide.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);

        return recyclerView;
    }

    public void setOnFirstRunClickListener(View.OnClickListener onPersonalizeNowClickListener) {
        firstRunClickListener = onPersonalizeNowClickListener;
    }

    public void setOnErrorClickListener(OnClickListener errorClickListener) {
        this.errorClickListener = errorClickListener;
    }

    public void setOnContentSlideClickListener(ContentSlideClickListener contentSlideClickListener) {
        adapter.setOnContentSlideClickListener(contentSlideClickListener);
    }

    public void setOnBindSlideViewHolderListener(OnBindSlideViewHolderListener onBindSlideViewHolderListener) {
        adapter.setOnBindSlideViewHolderListener(onBindSlideViewHolderListener);
    }

    /**
     * The mapper must be set before setContentList receives a non-empty list, because mapToSlides
     * calls it for every playable item.
     */
    public void setContentSlidesMapper(SlideMapper<ContentItem, SlideItem> slidesMapper) {
        this.slidesMapper = slidesMapper;
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        recyclerView.setVisibility(INVISIBLE);
        defaultView.setVisibility(INVISIBLE);
    }

    public void showError() {
        showEmptyState(errorHeaderText, errorTitleText, errorClickListener);
    }

    /**
     * An empty list shows the first-run state rather than an empty carousel. A non-empty list
     * whose items are all unplayable still shows the list, with no slides in it.
     */
    public void setContentList(List<ContentItem> list) {
        if (ListUtils.isEmpty(list)) {
            showFirstRun();
        } else {
            // Removes any error or first-run handler from the frame, so it stops acting as a retry
            // or first-run button once content is shown.
            setOnClickListener(null);
            loadingView.setVisibility(INVISIBLE);
            recyclerView.setVisibility(VISIBLE);
            defaultView.setVisibility(INVISIBLE);

            // Example: for items A, B and C where B's id is unplayable, slides are made for A and
            // C, in that order.
            List<ContentItem> playableItems = filterPlayable(list);
            List<SlideItem> slides = mapToSlides(playableItems);
            adapter.setSlides(slides);
        }
    }

    public void showFirstRun() {
        showEmptyState(firstRunHeaderText, firstRunTitleText, firstRunClickListener);
    }

    private List<ContentItem> filterPlayable(List<ContentItem> liveRadios) {
        List<ContentItem> playableItems = new ArrayList<>();
        for (ContentItem lr : liveRadios) {
            // Playability is decided from the item id alone.
            if (!ContentIdType.isUnplayable(lr.getId())) {
                playableItems.add(lr);
            }
        }
        return playableItems;
    }

    private List<SlideItem> mapToSlides(List<ContentItem> liveRadios) {
        List<SlideItem> mappedChannels = new ArrayList<>();
        for (ContentItem lr : liveRadios) {
            mappedChannels.add(slidesMapper.map(lr));
        }
        return mappedChannels;
    }

    /**
     * The given listener replaces whatever was on the frame, and a null listener removes it.
     */
    private void showEmptyState(String headerText, String titleText, OnClickListener clickListener) {
        loadingView.setVisibility(INVISIBLE);
        recyclerView.setVisibility(INVISIBLE);
        defaultView.setVisibility(VISIBLE);

        firstRunHeaderView.setText(headerText);
        ViewUtils.setVisible(firstRunHeaderView, !TextUtils.isEmpty(headerText));
        firstRunTitleView.setText(titleText);
        ViewUtils.setVisible(firstRunTitleView, !TextUtils.isEmpty(titleText));
        setOnClickListener(clickListener);
    }

    /**
     * Example: with 5 slides the last position is 4, so a call at 2 scrolls to 3 and a call at 4
     * does nothing. With no slides both positions are -1 (RecyclerView.NO_POSITION), so nothing
     * scrolls.
     */
    public void scrollNext() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        final int maxPosition = adapter.getItemCount() - 1;
        final int curPosition = layoutManager.findFirstVisibleItemPosition();

        if (curPosition < maxPosition) {
            recyclerView.smoothScrollToPosition(curPosition + 1);
        }
    }

    /**
     * This stops at the first slide; the -1 reported for an empty list also fails the check.
     */
    public void scrollPrevious() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        final int curPosition = layoutManager.findFirstVisibleItemPosition();

        if (curPosition > 0) {
            recyclerView.smoothScrollToPosition(curPosition - 1);
        }
    }

    /**
     * These callbacks arrive only when this view has been added as an observer to a Lifecycle;
     * this class never registers itself.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        autoPlayController.resume();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        autoPlayController.pause();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Auto-play is released whenever the view leaves the window.
        autoPlayController.release();
        super.onDetachedFromWindow();
    }

    private String getStringById(int stringResId) {
        return getContext().getString(stringResId);
    }

    /**
     * The header is radio_slideshow_header filled with a word for track, artist, custom or
     * programmed stations. A null item or any other content type gives null. Example: an
     * artist-station id yields radio_slideshow_header formatted with
     * radio_slideshow_header_artist.
     */
    public static String buildHeaderText(Context context, ContentItem item) {
        if (item != null) {
            final ContentIdType contentType = ContentIdType.fromId(item.getId());

            int stringId = 0;
            switch (contentType) {
                case TRACK_STATION:
                    stringId = R.string.radio_slideshow_header_track;
                    break;
                case ARTIST_STATION:
                    stringId = R.string.radio_slideshow_header_artist;
                    break;
                case CUSTOM_STATION:
                    stringId = R.string.radio_slideshow_header_custom;
                    break;
                case PROGRAMMED_STATION:
                    stringId = R.string.radio_slideshow_header_editorial;
                    break;
                default:
                    break;
            }

            // Zero marks "no matching type" because it is never a valid resource id.
            if (stringId != 0) {
                return context.getString(R.string.radio_slideshow_header, context.getString(stringId));
            }
        }
        return null;
    }

    /**
     * A per-slide hook handed to the adapter; CarModeSlideshow uses it to set a type icon, and
     * KidsSlideshow uses it to set margins.
     */
    public interface OnBindSlideViewHolderListener {
        void onBindSlideViewHolderListener(SlideViewHolder holder, ContentItem item);
    }
}
