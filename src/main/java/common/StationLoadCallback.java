package common;

import com.zentevio.content.ContentGenre;
import com.zentevio.content.ContentStation;
import com.zentevio.fragment.LiveRadioByLocationFragment;

import java.util.List;

/**
 * A page of live stations for a location list: before the list gets them, it learns the genres of
 * the stations (the music tab heads each genre's stations with its name), and whether stations of
 * no known genre get an "other" heading of their own (when some genre has a heading).
 */
public class StationLoadCallback extends LoadCallback<PageResult<ContentStation>> {

    private final LiveRadioByLocationFragment fragment;
    private final LoadCallback<PageResult<ContentStation>> callback;

    public StationLoadCallback(LiveRadioByLocationFragment fragment, LoadCallback<PageResult<ContentStation>> callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final PageResult<ContentStation> result) {
        ContentManager.getInstance().loadCatalog(new LoadCallback<List<ContentGenre>>() {
            @Override
            public void onSuccess(List<ContentGenre> genres) {
                for (ContentGenre genre : genres) {
                    for (ContentStation station : result.getItems()) {
                        if (genre.getId().equalsIgnoreCase(String.valueOf(station.getGenreId()))) {
                            fragment.genres.put(station.getGenreId(), genre);
                        }
                    }
                }
                fragment.showOtherHeader = !fragment.genres.isEmpty();
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception error) {
                // Without the genres the stations come without headings.
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void onError(Exception error) {
        callback.onError(error);
    }
}
