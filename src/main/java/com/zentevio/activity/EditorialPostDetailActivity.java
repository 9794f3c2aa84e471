/*
 * Shows one editorial post as swipeable tabs. There is always a detail page, plus an albums page
 * when the post has labels and a related page when it lists people or credits. The post arrives in
 * the intent either as a parcel or as an id. If the post carries a url, the screen hands off to
 * the web screen and closes instead. The detail fragment reports back through the Listener
 * methods, and a loaded post sets the title and adds the extra tabs. Post and id survive
 * recreation through the saved state bundle.
 */
package com.zentevio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prirara.torraria.R;
import com.zentevio.albumlist.AlbumListFragment;
import com.zentevio.albumlist.AlbumsParams;
import com.zentevio.content.EditorialPost;

import java.util.Locale;

import com.zentevio.fragment.EditorialPostDetailFragment;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.util.UiUtils;

import posts.RelatedPostsFragment;

import source.PlaylistSource;
import source.SourceContext;

import tabpager.TabPagerAdapter;

import web.WebScreenIntentBuilder;

public class EditorialPostDetailActivity extends TabsActivity implements EditorialPostDetailFragment.Listener {

    /**
     * These keys are shared by the intent builders, onCreate and onSaveInstanceState, so the saved
     * bundle and the intent are read the same way.
     */
    private static final String POST_INTENT_EXTRA =
            "com.prirara.activity.EditorialPostDetailActivity.POST";
    private static final String POST_ID_INTENT_EXTRA =
            "com.prirara.activity.EditorialPostDetailActivity.POST_ID";
    private static final String IS_AUDIOBOOK_POST_INTENT_EXTRA =
            "com.prirara.activity.EditorialPostDetailActivity.IS_AUDIOBOOK_POST";

    /**
     * Set from the intent or saved state, or later by onPostLoaded; null while only an id is
     * known.
     */
    private EditorialPost post;
    /**
     * Lowercased id from createIdIntent; the detail fragment loads the post from it when no post
     * is at hand.
     */
    private String postId;
    private boolean isAudiobookPost;

    /**
     * Each constant pairs PlaylistSource.FEATURED_PLAYLIST_DETAIL with its section string, e.g.
     * RELATED_POSTS_DETAIL gives (FEATURED_PLAYLIST_DETAIL, "relatedPostsDetail").
     */
    public enum DetailSection {
        TOOLBAR_SEE_MORE("contentSeeMore"),
        RELATED_POSTS_DETAIL("relatedPostsDetail");

        public final SourceContext trackingEvent;

        DetailSection(String detailSection) {
            this.trackingEvent = new SourceContext(
                    PlaylistSource.FEATURED_PLAYLIST_DETAIL,
                    detailSection
            );
        }
    }

    /**
     * The taps of the post's bar that are reported: playing its content and opening it.
     */
    public enum TapEvent {
        TOOLBAR_PLAY("contentPlay"),
        TOOLBAR_SEE_MORE("contentSeeMore");

        public final String eventName;

        TapEvent(String eventName) {
            this.eventName = eventName;
        }
    }

    private TabPagerAdapter.Tab createAlbumsTab() {
        // The tab title names audiobooks when the intent flagged an audiobook post, and albums
        // otherwise.
        int tabRes = isAudiobookPost ? R.string.audiobooks_title : R.string.albums;
        return new TabPagerAdapter.Tab(this.getString(tabRes)) {
            @Override
            public AlbumListFragment createFragment() {
                // Reads post when the fragment is made, so post must be set by then; updateTabs
                // only adds this tab for a non-null post with labels.
                AlbumsParams.EmbeddedAlbums params =
                        new AlbumsParams.EmbeddedAlbums(post.getLabels());
                return AlbumListFragment.Companion.newInstance(params);
            }
        };
    }

    private TabPagerAdapter.Tab createDetailTab() {
        return new TabPagerAdapter.Tab(this.getString(R.string.editorial_post_detail_page)) {

            @Override
            protected void onFragmentCreated(Fragment fragment) {
                // The adapter creates the fragment and it is bound here as this activity's
                // listener, which is how onPostLoaded, onPostUnavailable and selectSecondTab get
                // called.
                bindListener((EditorialPostDetailFragment) fragment);
            }

            @Override
            public EditorialPostDetailFragment createFragment() {
                EditorialPostDetailFragment fragment = EditorialPostDetailFragment.newInstance(isAudiobookPost);

                // A full post wins over an id; with neither, the fragment is given no post source.
                if (post != null) {
                    fragment.setPost(post);
                } else if (postId != null) {
                    fragment.setPostId(postId);
                }
                return fragment;
            }

            protected void bindListener(EditorialPostDetailFragment fragment) {
                fragment.setListener(EditorialPostDetailActivity.this);
            }
        };
    }

    private TabPagerAdapter.Tab createRelatedTab() {
        return new TabPagerAdapter.Tab(this.getString(R.string.editorial_post_detail_related_page)) {
            @Override
            public RelatedPostsFragment createFragment() {
                // Needs a non-null post; updateTabs only adds this tab after checking that.
                return RelatedPostsFragment
                        .newInstance(
                                post.getId()
                        );
            }
        };
    }

    /**
     * Both overloads funnel into createAudiobookIntent, defaulting to no origin and not an
     * audiobook.
     */
    public static Intent createIntent(Context context, EditorialPost post) {
        return createIntent(context, post, null);
    }

    public static Intent createIntent(Context context, EditorialPost post, String origin) {
        return createAudiobookIntent(context, post, false, origin);
    }

    public static Intent createAudiobookIntent(
            Context context,
            EditorialPost post,
            boolean isAudiobookPost,
            String origin
    ) {
        Intent intent = new Intent(context, EditorialPostDetailActivity.class);
        intent.putExtra(POST_INTENT_EXTRA, post);

        intent.putExtra(IS_AUDIOBOOK_POST_INTENT_EXTRA, isAudiobookPost);

        // The origin stays in the intent; onCreate reads it back when handing off to the web
        // screen.
        UiUtils.addScreenViewSource(intent, origin);
        return intent;
    }

    public static Intent createIdIntent(Context context, String postId) {
        Intent intent = new Intent(context, EditorialPostDetailActivity.class);
        // Locale.US keeps lowercasing the same on every device; under a Turkish default locale,
        // for example, "I" would not become "i".
        intent.putExtra(POST_ID_INTENT_EXTRA, postId.toLowerCase(Locale.US));
        return intent;
    }

    private void updateTabs() {
        if (post != null) {
            // albums tab only when the post has albums
            if (!post.getLabels().isEmpty()) {
                postTabs(createAlbumsTab());
            }

            // The related tab needs at least one person or one credit. With labels as well, the
            // tabs end up ordered detail, albums, related, because the posts run in call order.
            if (post.getPeople().size() > 0 || post.getCredits().size() > 0) {
                postTabs(createRelatedTab());
            }
        }
    }

    @Override
    public void onPostLoaded(EditorialPost post) {
        // Runs once the detail fragment has loaded the post; for a post opened by id, this is when
        // the extra tabs first get added.
        this.post = post;
        this.setTitle(post.getName());

        updateTabs();
    }

    @Override
    protected ScreenViewEvent createScreenViewEvent(String referrer) {
        return new ScreenViewEvent(getReportingScreen(), referrer);
    }

    public EventName getReportingScreen() {
        return EventName.CONTENT_POST_DETAILS_SCREEN;
    }

    /** A post that can't be loaded closes its screen. */
    @Override
    public void onPostUnavailable() {
        finish();
    }

    @Override
    public void selectSecondTab() {
        // Index 1 is the first tab after the detail tab: albums if it was added, otherwise
        // related.
        pager.setCurrentItem(1, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved state wins over the intent, because onSaveInstanceState
        // stores post and id under the same keys.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        post = extras.getParcelable(EditorialPostDetailActivity.POST_INTENT_EXTRA);
        postId = extras.getString(EditorialPostDetailActivity.POST_ID_INTENT_EXTRA);
        // Read from the intent even after recreation, because the flag isn't put into the saved
        // bundle.
        isAudiobookPost = getIntent().getBooleanExtra(IS_AUDIOBOOK_POST_INTENT_EXTRA, false);
        if (post != null) {
            this.setTitle(post.getName());

            // posts with a url are shown in the web screen instead
            String url = post.getUrl();
            if (url != null) {
                startActivity(
                        new WebScreenIntentBuilder()
                                .setUrl(url)
                                .setTitle(post.getTitle())
                                .setOrigin(UiUtils.getScreenViewSource(getIntent()))
                                .setAudiobook(isAudiobookPost)
                                .build(this)
                );
                // Returning here skips building any tabs, so a post with a url never shows the
                // detail screen.
                finish();
                return;
            }
        }
        // The detail tab is posted before updateTabs posts the others, which keeps it at index 0.
        postTabs(createDetailTab());
        updateTabs();

        if (savedInstanceState != null) {
            // Posted after the tabs, so the pager already holds them when the saved page is
            // selected; selectPage also keeps this from counting as a screen view.
            this.selectPage(savedInstanceState.getInt("com.prirara.fragment.FragmentPagerActivity.POSITION"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EditorialPostDetailActivity.POST_INTENT_EXTRA, post);
        outState.putString(EditorialPostDetailActivity.POST_ID_INTENT_EXTRA, postId);
    }
}
