package common;

import android.view.View;

import com.zentevio.activity.WebActivity;
import com.zentevio.content.EditorialPost;
import com.zentevio.fragment.EditorialPostDetailFragment;

/**
 * A video post's picture: opens the post's video page, or its content when it has no page.
 */
public class VideoClickListener implements View.OnClickListener {

    private final EditorialPostDetailFragment fragment;

    public VideoClickListener(EditorialPostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EditorialPost post = EditorialPostDetailFragment.postOf(fragment);
        if (post == null) {
            return;
        }
        if (post.getUrl() != null) {
            WebActivity.launch(view.getContext(), new WebActivity.WebRequest(post.getUrl(), post.getTitle(), null));
        } else {
            Navigator.openContent(view.getContext(), post.getContentId(), post.getTitle(), false, null, post.isPinned());
        }
    }
}
