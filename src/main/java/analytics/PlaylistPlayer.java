package analytics;

import com.zentevio.content.EditorialPost;

/**
 * The report of content played from a screen: the action that played it and, for an editorial
 * post, the post and its content.
 */
public class PlaylistPlayer extends AnalyticsEvent {

    public PlaylistPlayer(String action) {
        super(action);
    }

    public void setPost(EditorialPost post) {
        addAttribute("postId", post.getId());
        addAttribute("contentId", post.getContentId());
    }
}
