package o;

import com.zentevio.fragment.SimilarArtistsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import common.LoadCallback;
import common.PageResult;

/**
 * Hands the similar artists to their screen grouped by relation, as the screen adds one header
 * per group change; within a group the service's order stays. A reload starts the headers over.
 */
public class SimilarArtistsCallback extends LoadCallback<PageResult<SimilarArtist>> {

    private final SimilarArtistsFragment fragment;
    private final LoadCallback<PageResult<SimilarArtist>> callback;

    public SimilarArtistsCallback(SimilarArtistsFragment fragment, LoadCallback<PageResult<SimilarArtist>> callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(PageResult<SimilarArtist> result) {
        List<SimilarArtist> artists = new ArrayList<>(result == null ? Collections.<SimilarArtist>emptyList() : result.getItems());
        Collections.sort(artists, new Comparator<SimilarArtist>() {
            @Override
            public int compare(SimilarArtist a, SimilarArtist b) {
                return a.getGroup().compareTo(b.getGroup());
            }
        });
        SimilarArtistsFragment.setCurrentGroup(fragment, SimilarArtist.Relation.NONE);
        callback.onSuccess(new PageResult<>(artists));
    }

    @Override
    public void onError(Exception error) {
        callback.onError(error);
    }
}
