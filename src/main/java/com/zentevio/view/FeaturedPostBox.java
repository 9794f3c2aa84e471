/*
 * Image box for one editorial post. setPost stores the post and fills the title and image. A click
 * on the bound view then leads to upsell, the post's own screen, or direct playback. setPost must
 * run before any click, because the click handler reads the post.
 */
package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentevio.content.EditorialPost;
import com.zentevio.upsell.ui.UpsellActivity;

import com.zentevio.util.dependencies.DependenciesManager;
import common.FeatureFlags;
import common.PostNavigator;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.upsell.UpsellReason;

public class FeaturedPostBox extends LabeledImageBox {

    private EditorialPost post;

    public FeaturedPostBox(Context context) {
        this(context, null);
    }

    public FeaturedPostBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeaturedPostBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return 2130903198;
    }

    /**
     * In radio-only mode, any post that is not a radio post leads to upsell. This check comes
     * first, so it wins even when the post has a detail screen. Otherwise, posts with a detail
     * screen open it, and the rest play their content id under the home screen tag.
     */
    @OnClick(2131689876)
    public void playPostContent() {
        Context context = getContext();
        if (((FeatureFlags.getInstance()).isRadioOnly(context)) && post.getPostType() != EditorialPost.PostType.RADIO_POST) {
            UpsellActivity.launch(context, UpsellReason.PLAYBACK);
        } else if (post.hasDetailScreen()) {
            PostNavigator.open(context, post);
        } else {
            DependenciesManager.get().getPlaybackManager().play(post.getContentId(), false, false, false, Screen.HOME.tag);
        }
    }

    public void setPost(EditorialPost post) {
        this.post = post;
        setTitle(post.getName());
        setContent(post);
    }

    public EditorialPost getPost() {
        return post;
    }
}
