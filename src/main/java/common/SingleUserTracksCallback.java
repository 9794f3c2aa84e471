package common;

import com.zentevio.content.Track;

/** A member's recommended tracks: handed to the list, and the screen told whether there were any. */
public class SingleUserTracksCallback extends LoadCallback<PageResult<Track>> {

    private final OverlapTracksContract view;
    private final LoadCallback<PageResult<Track>> callback;

    public SingleUserTracksCallback(OverlapTracksContract view, LoadCallback<PageResult<Track>> callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onSuccess(PageResult<Track> result) {
        view.setLoadingState(result.getItems().isEmpty());
        callback.onSuccess(result);
    }

    @Override
    public void onFailure(Exception error) {
        view.setLoadingState(true);
        callback.onFailure(error);
    }
}
