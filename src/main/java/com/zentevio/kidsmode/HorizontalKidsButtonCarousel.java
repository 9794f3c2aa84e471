/*
 * Builds a horizontal row of framed image buttons, one per editorial post, and tracks which post
 * is selected. Construction inflates the container layout, marks the carousel as loading and asks
 * ContentManager for posts, handing a PostsLoadedCallback this carousel and the context. showPosts
 * stores the page and then either reports an empty result to the listener or rebuilds every
 * button. Each button carries a PostClickListener built with this carousel and its post. The
 * loading flag gates refresh, so no new request is issued while a load is marked in flight.
 */
package com.zentevio.kidsmode;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentevio.R;
import com.zentevio.content.EditorialPost;
import com.zentevio.ibex.EditorialRoundedButtonImageView;

import common.AppConfig;
import common.CarouselHost;
import common.ContentManager;
import common.PageResult;
import common.PostClickListener;
import common.PostsLoadedCallback;
import common.ViewUtils;

public class HorizontalKidsButtonCarousel extends LinearLayout {
    /**
     * Last page handed to showPosts, and null until then; getSelectedPost reads it only after
     * hasPosts has become true, which happens only once this is set.
     */
    private PageResult<EditorialPost> editorialPosts;
    private LinearLayout buttonContainer;
    public CarouselHost.Listener carouselListener = null;
    /**
     * Set by startLoading and cleared only by showPosts; while it is true, refresh does nothing.
     */
    private boolean loading = false;
    private boolean hasPosts = false;
    /**
     * Set by the host through setAreWeVisible; when true, showPosts auto-selects the first post
     * and notifies the listener.
     */
    private boolean visible = false;
    /**
     * Compared by title, ignoring case, against each post while buttons are built, so a saved
     * selection is drawn as selected after a rebuild only if a post with the same title is
     * present.
     */
    private EditorialPost selectedPost = null;
    /**
     * Frame view currently showing the selected background; highlightView resets it before moving
     * the highlight to another frame.
     */
    private View selectedView = null;

    // Accessors used by the click listener and the load callback
    public static EditorialPost setSelectedPost(HorizontalKidsButtonCarousel carousel, EditorialPost post) {
        // Returns the same post it stores, so a caller can assign and use it in one expression.
        carousel.selectedPost = post;
        return post;
    }

    public static void showPosts(HorizontalKidsButtonCarousel carousel, Context context, PageResult result) {
        carousel.showPosts(context, result);
    }

    public static void highlightView(HorizontalKidsButtonCarousel carousel, View view) {
        carousel.highlightView(view);
    }

    public HorizontalKidsButtonCarousel(Context context) {
        super(context);
        init(context);
    }

    public HorizontalKidsButtonCarousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalKidsButtonCarousel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Layout comes first because showPosts writes into buttonContainer; the request is issued
        // last, after loading has been set.
        initLayout(context);
        startLoading(context);
        startPolling(context);
    }

    public void refresh(Context context) {
        // Reloads only when AppConfig reports active and no load is marked in flight, so repeated
        // calls during a load issue a single request.
        if (AppConfig.isActive() && !loading) {
            startLoading(context);
            startPolling(context);
        }
    }

    public void setCarouselListener(CarouselHost.Listener listener) {
        carouselListener = listener;
    }

    public boolean hasPosts() {
        return hasPosts;
    }

    public EditorialPost getSelectedPost() {
        // With no explicit selection, falls back to the first post and stores it, so later calls
        // return that same post; returns null when nothing has loaded or the last page was empty.
        if (selectedPost != null) {
            return selectedPost;
        }
        else if (hasPosts()) {

            // Default to first post if nothing is selected
            selectedPost = editorialPosts.getItems().get(0);
            return editorialPosts.getItems().get(0);
        }
        else {
            return null;
        }
    }

    public void setAreWeVisible(boolean visible) {
        this.visible = visible;
    }

    private void initLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent and added afterwards, so the root's layout attributes from XML
        // are ignored and addView gives it this LinearLayout's default params.
        View customView = inflater.inflate(R.layout.horizontal_kids_button_carousel, null, false);

        buttonContainer = (LinearLayout) customView.findViewById(R.id.horizontal_kbc_button_container);

        addView(customView);
    }

    private void startLoading(Context context) {
        loading = true;
    }

    private void showPosts(Context context, PageResult<EditorialPost> editorialPosts) {
        // An empty page clears hasPosts and tells the listener only while AppConfig is active,
        // leaving existing buttons in place. Example: three posts while visible select post 0,
        // call onPostSelected with false, and build three buttons, the first drawn with the
        // selected frame because selectedPost is set before createPostView runs.
        loading = false;
        this.editorialPosts = editorialPosts;
        if (editorialPosts.getItems().size() == 0) {
            hasPosts = false;
            if (carouselListener != null && AppConfig.isActive()) {
                carouselListener.onNoPosts();
            }
        }
        else {
            hasPosts = true;

            if (visible) {
                selectedPost = editorialPosts.getItems().get(0);
                if (carouselListener != null) {
                    carouselListener.onPostSelected(selectedPost, false);
                }
            }

            // Cleared before re-adding so a second load replaces the buttons instead of appending
            // duplicates.
            buttonContainer.removeAllViews();
            for (EditorialPost editorialPost : editorialPosts.getItems()) {
                buttonContainer.addView(createPostView(editorialPost));
            }
        }
    }

    private View createPostView(EditorialPost editorialPost) {
        // Convert sizes for use with all resolutions
        int layoutWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 141, getResources().getDisplayMetrics());
        int layoutHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 238, getResources().getDisplayMetrics());
        int buttonFrameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 131, getResources().getDisplayMetrics());
        int buttonFrameHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 91, getResources().getDisplayMetrics());
        int buttonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 121, getResources().getDisplayMetrics());
        int buttonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 81, getResources().getDisplayMetrics());


        // Linear layout that holds everything together
        LinearLayout button = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        button.setLayoutParams(layoutParams);
        button.setGravity(Gravity.CENTER);

        // Determine selected post
        String selectedPostTitle = "";
        if (selectedPost != null) {
            selectedPostTitle = selectedPost.getTitle();
        }

        // Button frame
        LinearLayout buttonFrame = new LinearLayout(getContext());
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(buttonFrameWidth, buttonFrameHeight);
        buttonFrame.setLayoutParams(frameParams);
        buttonFrame.setGravity(Gravity.CENTER);
        if (selectedPostTitle.equalsIgnoreCase(editorialPost.getTitle())) {
            buttonFrame.setBackgroundResource(R.drawable.kids_mode_page_carousel_button_selected);
        }
        else {
            buttonFrame.setBackgroundResource(R.drawable.kids_mode_page_carousel_frame_box_drawable);
        }
        int cornerRadius = getResources().getColor(R.color.kids_mode_corner_radius_hcarousel_button);

        // Editorial button image
        button.addView(buttonFrame);
        EditorialRoundedButtonImageView postTitle = new EditorialRoundedButtonImageView(getContext(), cornerRadius);
        LinearLayout.LayoutParams buttonTitleLayoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        postTitle.setLayoutParams(buttonTitleLayoutParams);
        postTitle.setScaleType(ImageView.ScaleType.FIT_XY);
        // The click listener goes on the image, not the frame; highlightView then climbs to the
        // parent to restyle the frame.
        postTitle.setOnClickListener(createClickListener(editorialPost));
        postTitle.setCornerRadius(cornerRadius);
        postTitle.setPost(editorialPost);

        buttonFrame.addView(postTitle);

        return button;
    }

    private OnClickListener createClickListener(final EditorialPost post) {
        return new PostClickListener(this, post);
    }

    private void highlightView(View view) {
        // Receives the clicked view and uses ViewUtils.getParentView to reach the view whose
        // background is swapped. The previously stored view is reset first, so through this path
        // one frame at a time carries the selected background.
        if (selectedView != null) {
            selectedView.setBackgroundResource(R.drawable.kids_mode_page_carousel_frame_box_drawable);
        }

        view = ViewUtils.getParentView(view);

        selectedView = view;
        selectedView.setBackgroundResource(R.drawable.kids_mode_page_carousel_button_selected);
    }

    private void startPolling(final Context context) {
        // The arguments 0 and 200 are passed through unchanged.
        ContentManager.getInstance().loadEditorialPosts(new PostsLoadedCallback(this, context), 0, 200);
    }
}
