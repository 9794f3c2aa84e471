/*
 * Home-screen header row with two image boxes, one for new releases and one for popular, plus an
 * editorial posts area. The constructor wires click handling and then starts three loads through
 * ContentManager. Featured posts go to PostsCallback, which hands them to a PostsPresenter and
 * passes the presenter's view to the ViewHolderListener. The two image loads write straight into
 * the boxes' image views. A tap on a box, on the see-all container or on a post tracks an
 * analytics event and then opens the matching activity.
 */
package com.zentevio.home.recycler;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import com.zentevio.activity.EditorialPostDetailActivity;
import com.zentevio.activity.EditorialPostsActivity;
import com.zentevio.activity.HomeScreenActivity;
import com.zentevio.activity.NewReleasesActivity;
import com.zentevio.activity.PopularPagerActivity;
import com.zentevio.content.EditorialPost;
import com.zentevio.fragment.EditorialPostsListFragment;
import com.zentevio.view.LabeledImageBox;

import common.Analytics;
import common.ContentManager;
import common.EventParams;
import common.HomeViewHolder;
import common.ImageLoadCallback;
import common.LoadCallback;
import common.PageResult;
import common.PostsPresenter;
import com.zentevio.R;
import com.zentevio.content.Tag;
import common.TrackingEvent;
import common.ViewHolderListener;

public class HeaderFeaturedViewHolder extends HomeViewHolder implements View.OnClickListener, PostsPresenter.Listener {

    @Bind(R.id.layout_home_section_box_popular)
    LabeledImageBox popularBox;
    @Bind(R.id.home_box_new_releases)
    LabeledImageBox newReleasesBox;
    @Bind(R.id.layout_posts_root)
    View postsRoot;
    @Bind(R.id.layout_home_section_all_posts_container)
    View seeAllPostsContainer;

    /**
     * Set before the first load starts, so loadContent runs its requests at most once for each
     * holder instance.
     */
    private boolean loaded = false;

    private ViewHolderListener listener;
    private Context context;

    private PostsPresenter postsPresenter;

    /**
     * The bound fields are used right after super(view), so they must already be set when it
     * returns. Otherwise the setOnClickListener calls would throw.
     */
    public HeaderFeaturedViewHolder(View view, ViewHolderListener listener) {
        super(view);
        this.listener = listener;
        this.context = view.getContext();
        seeAllPostsContainer.setOnClickListener(this);
        popularBox.setOnClickListener(this);
        newReleasesBox.setOnClickListener(this);
        // Created before loadContent, so PostsCallback finds a presenter when results arrive.
        postsPresenter = new PostsPresenter();
        loadContent();
    }

    @Override
    public void bind(Tag item) {

    }

    private void loadContent() {
        if (loaded) {
            return;
        }
        loaded = true;
        ContentManager cs = ContentManager.getInstance();
        String title = context.getString(R.string.label_featured_this_week_uppercase);

        // Requests featured posts with the video-capable post types and the localized title in a
        // one-element array. The result arrives in PostsCallback.
        cs.load(2, null, EditorialPostsListFragment.postTypesWithVideo,
                new String[]{title}, new PostsCallback());
        // Loads new releases with the arguments 0 and 3. ImageLoadCallback writes the image into
        // the new-releases box.
        cs.getNewReleases(context, 0,
                3, new ImageLoadCallback(newReleasesBox.getImageView(), false));
        // Fills the popular box's image through the same ImageLoadCallback pattern.
        cs.load(null, 0, 1, true, new ImageLoadCallback(popularBox.getImageView(), false));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view ID, and each branch tracks its section's event before starting its
        // activity. A click from any other view does nothing.
        int id = v.getId();
        if (id == R.id.home_box_new_releases) {
            Analytics.track(HomeScreenActivity.HomeSection.NEW_RELEASES_MORE.trackingEvent);
            context.startActivity(new Intent(context, NewReleasesActivity.class));
        } else if (id == R.id.layout_home_section_all_posts_container) {
            Analytics.track(HomeScreenActivity.HomeSection.FEATURED_MORE.trackingEvent);
            context.startActivity(new Intent(context, EditorialPostsActivity.class));
        } else if (id == R.id.layout_home_section_box_popular) {
            Analytics.track(HomeScreenActivity.HomeSection.POPULAR_MORE.trackingEvent);
            context.startActivity(new Intent(context, PopularPagerActivity.class));
        }
    }

    @Override
    public void onPostSelected(EditorialPost post) {
        // trackingEvent is a field of an enum constant, so setParams changes a shared object. This
        // post's parameters stay on it until the next setParams.
        TrackingEvent event = HomeScreenActivity.HomeSection.FEATURED_CONTENT.trackingEvent;
        event.setParams(EventParams.forPost(post.getId(), post.getTitle()));
        Analytics.track(event);
        context.startActivity(EditorialPostDetailActivity.createIntent(context, post));
    }

    /**
     * Non-static inner class, so it can reach postsPresenter, postsRoot and listener of the holder
     * that made it.
     */
    class PostsCallback extends LoadCallback<PageResult<EditorialPost>> {

        private PostsCallback() {}

        @Override
        public void onSuccess(PageResult<EditorialPost> result) {
            // A null result, a null item list or an empty list returns early. The posts area is
            // then left as it was and the listener is not called.
            if (result == null) {
                return;
            }
            if (result.getItems() == null) {
                return;
            }
            if (result.getItems().size() < 1) {
                return;
            }
            // The presenter fills postsRoot with this holder as its listener, so a post tap
            // reaches onPostSelected.
            postsPresenter.present(result.getItems(), postsRoot, HeaderFeaturedViewHolder.this);
            listener.onHeaderChanged(postsPresenter.getView());
        }

        @Override
        public void onError(Exception exception) {

        }
    }
}
