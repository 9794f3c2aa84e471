/*
 * Supplies the three hooks of StationCarouselProvider: how its stations load, which title resource
 * heads the carousel, and which screen the section header opens.
 */
package o;

import android.app.Activity;
import android.content.Intent;

import com.zentevio.R;
import com.zentevio.activity.radio.BrowseRadioGenresActivity;
import com.zentevio.content.ContentStation;

import common.ContentManager;
import common.LoadCallback;
import common.PageResult;

/** The radio home's stations by genre: the featured (top) stations; its header opens the radio genres. */
public class GenreStationsProvider extends StationCarouselProvider {

    public GenreStationsProvider(Activity activity) {
        super(activity);
    }

    @Override
    protected void loadStations(int count, LoadCallback<PageResult<ContentStation>> callback) {
        // Loads the first count top stations, starting at offset 0, and hands the result straight
        // to the carousel's callback without filtering.
        ContentManager.getInstance().loadTopStations(0, count, callback);
    }

    @Override
    protected int getTitleRes() {
        return R.string.radio_home_stations_by_genre;
    }

    @Override
    protected Intent createSectionIntent() {
        // activity is the field held by the base class and serves as the intent's package context.
        return new Intent(activity, BrowseRadioGenresActivity.class);
    }
}
