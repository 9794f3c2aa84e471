/*
 * Supplies the radio home's live radio carousel: it fetches recent stations, keeps only the
 * terrestrial ones and passes the filtered page on, alongside a title resource and a header intent
 * that names the live radio screen by class name.
 */
package o;

import android.app.Activity;
import android.content.Intent;

import com.zentevio.R;
import com.zentevio.content.ContentStation;
import com.zentevio.content.ContentIdType;

import java.util.ArrayList;
import java.util.List;

import common.ContentManager;
import common.LoadCallback;
import common.PageResult;

/**
 * The radio home's live radio: the live (terrestrial) stations among the member's recent stations;
 * its header opens the live radio home.
 */
public class LiveRadioProvider extends StationCarouselProvider {

    public LiveRadioProvider(Activity activity) {
        super(activity);
    }

    @Override
    protected void loadStations(int count, final LoadCallback<PageResult<ContentStation>> callback) {
        // Only count recent stations are fetched and then filtered, so the carousel can get fewer
        // than count; for example, 10 fetched with 3 live yields 3.
        ContentManager.getInstance().fetchRecentStations(0, count, true, new LoadCallback<PageResult<ContentStation>>() {
            @Override
            public void onSuccess(PageResult<ContentStation> result) {
                List<ContentStation> live = new ArrayList<>();
                for (ContentStation station : result.getItems()) {
                    // ContentIdType.fromId classifies each station by its id, and only
                    // TERRESTRIAL_STATION ids count as live.
                    if (ContentIdType.fromId(station.getId()) == ContentIdType.TERRESTRIAL_STATION) {
                        live.add(station);
                    }
                }
                // The total is the filtered size, not the service's total, so the page's count
                // matches its items.
                callback.onSuccess(new PageResult<>(live, live.size()));
            }

            @Override
            public void onError(Exception error) {
                // A failed fetch reaches the carousel unchanged.
                callback.onError(error);
            }
        });
    }

    @Override
    protected int getTitleRes() {
        return R.string.radio_home_live_radio;
    }

    @Override
    protected Intent createSectionIntent() {
        // The target activity is named by a string, so a rename of that class is not checked at
        // compile time.
        return new Intent().setClassName(activity, "com.zentevio.activity.radio.live.LiveRadioHomeActivity");
    }
}
