package common;

import com.zentevio.content.EditorialPost;
import com.zentevio.fragment.EditorialPostDetailFragment;

/**
 * The post that the post page loaded by its id: it is shown and handed to the page's listener; a
 * post that can't be had is reported to the listener.
 */
public class PostLoadCallback extends LoadCallback<EditorialPost> {

    private final EditorialPostDetailFragment fragment;

    public PostLoadCallback(EditorialPostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(EditorialPost post) {
        if (fragment.getView() == null) {
            return;
        }
        EditorialPostDetailFragment.assignPost(fragment, post);
        EditorialPostDetailFragment.bindPostOf(fragment);
        if (EditorialPostDetailFragment.listenerOf(fragment) != null) {
            EditorialPostDetailFragment.listenerOf(fragment).onPostLoaded(post);
        }
    }

    @Override
    public void onError(Exception error) {
        if (EditorialPostDetailFragment.listenerOf(fragment) != null) {
            EditorialPostDetailFragment.listenerOf(fragment).onPostUnavailable();
        }
    }
}
