package o;

import com.zentevio.content.Tag;
import com.zentevio.playlist.details.PlaylistPremierFragment;

import java.util.List;

import common.LoadCallback;

/** The playlist's tags, once loaded: kept by the screen and shown in its tag row. */
public class TagsLoadCallback extends LoadCallback<List<Tag>> {

    private final PlaylistPremierFragment fragment;

    public TagsLoadCallback(PlaylistPremierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Tag> tags) {
        PlaylistPremierFragment.storeTags(fragment, tags);
        PlaylistPremierFragment.showHeaderViewsOf(fragment, tags);
    }
}
