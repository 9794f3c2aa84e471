/*
 * Shows one featured editorial post at a time in a home row. The constructor asks
 * EditorialPostLoader for posts with a FeaturedPostsCallback. The static helpers let outside code
 * set posts and currentPosition, bind a post and start the carousel. The carousel timer runs a
 * FeaturedCarouselRunnable every 5000 ms and is handed to callbacks once. Each click handler
 * reports an event first, and two of them then act on the post at currentPosition.
 */
package com.zentevio.home.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zentevio.activity.EditorialPostsActivity;
import com.zentevio.content.EditorialPost;
import com.zentevio.ibex.RhapsodyImageView;

import java.util.List;

import app.EditorialPostLoader;
import app.EventReporter;
import app.FeaturedCallbacks;
import app.FeaturedCarouselRunnable;
import app.FeaturedPostsCallback;
import app.HomeReportingEvent;
import common.HomeViewHolder;
import app.NavigationHelper;
import app.PlaybackHelper;
import app.RepeatingTimer;

public class FeaturedViewHolder extends HomeViewHolder {
    private final FeaturedCallbacks callbacks;
    private RepeatingTimer carouselTimer;
    /**
     * Index into posts of the post that is shown and acted on. It starts at 0 and changes only
     * through setCurrentPosition.
     */
    private int currentPosition = 0;
    @Bind({2131689607})
    RhapsodyImageView imageView;
    /**
     * Stops subscribeToPosts from calling loadPosts more than once for this holder.
     */
    private boolean listenerRegistered = false;
    @Bind({2131690037})
    TextView postDescriptionTv;
    @Bind({2131690036})
    TextView postNameTv;
    /**
     * Null until setPosts is called, and getCurrentPost throws until then.
     */
    private List<EditorialPost> posts;
    @Bind({2131690034})
    View rootView;

    /**
     * Returns the stored value, so a caller can assign it and use it in one expression.
     */
    public static int setCurrentPosition(FeaturedViewHolder featuredViewHolder, int i) {
        featuredViewHolder.currentPosition = i;
        return i;
    }

    public static EditorialPost callGetCurrentPost(FeaturedViewHolder featuredViewHolder) {
        return featuredViewHolder.getCurrentPost();
    }

    public static List setPosts(FeaturedViewHolder featuredViewHolder, List list) {
        featuredViewHolder.posts = list;
        return list;
    }

    public static void callBindPost(FeaturedViewHolder featuredViewHolder, EditorialPost editorialPost) {
        featuredViewHolder.bindPost(editorialPost);
    }

    public static void callStartCarousel(FeaturedViewHolder featuredViewHolder) {
        featuredViewHolder.startCarousel();
    }

    public static int getCurrentPosition(FeaturedViewHolder featuredViewHolder) {
        return featuredViewHolder.currentPosition;
    }

    public static List getPosts(FeaturedViewHolder featuredViewHolder) {
        return featuredViewHolder.posts;
    }

    public FeaturedViewHolder(View view, FeaturedCallbacks callbacks) {
        super(view);
        this.callbacks = callbacks;
        subscribeToPosts();
    }

    private void subscribeToPosts() {
        if (!this.listenerRegistered) {
            this.listenerRegistered = true;
            EditorialPostLoader.getInstance().loadPosts(this.context, 3, new FeaturedPostsCallback(this));
        }
    }

    // Switches the shown post every 5000 ms; created only once.
    private void startCarousel() {
        if (this.carouselTimer == null) {
            this.carouselTimer = new RepeatingTimer(createCarouselTask(), 5000);
            this.carouselTimer.start();
            // callbacks is told about the timer right after it starts, and only for this first
            // timer.
            this.callbacks.onTimerStarted(this.carouselTimer);
        }
    }

    private Runnable createCarouselTask() {
        return new FeaturedCarouselRunnable(this);
    }

    private EditorialPost getCurrentPost() {
        // Throws IndexOutOfBoundsException when currentPosition is out of range, for example
        // position 3 in a list of 3 posts, and NullPointerException before posts is set.
        return this.posts.get(this.currentPosition);
    }

    private void bindPost(EditorialPost editorialPost) {
        // Every bind makes the root visible, whatever its earlier state.
        this.rootView.setVisibility(View.VISIBLE);
        this.postNameTv.setText(editorialPost.getName());
        // A null description clears the previous post's text.
        if (editorialPost.getDescription() != null) {
            this.postDescriptionTv.setText(editorialPost.getDescription());
        } else {
            this.postDescriptionTv.setText("");
        }
        this.imageView.loadImage(editorialPost);
    }

    @OnClick({2131690034})
    public void openPostDetails() {
        // The event is reported before getCurrentPost, so it is recorded even if that lookup
        // throws.
        EventReporter.report(HomeReportingEvent.FEATURED_CONTENT.eventName);
        EditorialPost currentPost = getCurrentPost();
        NavigationHelper.openEditorialPost(this.context, currentPost.getId(), currentPost.getName(), false);
    }

    @OnClick({2131689932})
    public void play() {
        EventReporter.report(HomeReportingEvent.FEATURED_PLAY.eventName);
        PlaybackHelper.getInstance().play(this.context, getCurrentPost());
    }

    @OnClick({2131690035})
    public void openPosts() {
        // Unlike the other two handlers, this one never reads the current post, so it works before
        // any posts arrive.
        EventReporter.report(HomeReportingEvent.FEATURED_MORE.eventName);
        NavigationHelper.startActivity(this.context, EditorialPostsActivity.class);
    }
}
