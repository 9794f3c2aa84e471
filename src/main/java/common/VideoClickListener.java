package common;

import android.view.View;

import com.zentevio.content.EditorialPost;
import com.zentevio.fragment.EditorialPostDetailFragment;
import com.zentevio.video.LimeLightVideoAPI;

/**
 * A video post's picture: plays the post's video, the video host's media that the post's content names.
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
        LimeLightVideoAPI.LaunchVideoForLLMedia(view.getContext(), post.getContentId());
    }
}
