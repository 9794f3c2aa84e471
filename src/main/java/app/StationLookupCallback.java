package app;

import com.zentevio.activity.BaseActivity;
import com.zentevio.content.ContentStation;

import common.LoadCallback;

/**
 * Plays the station that the radio screen's intent named, once its details are known. A failed
 * lookup plays nothing.
 */
public class StationLookupCallback extends LoadCallback<ContentStation> {

    private final BaseActivity activity;
    private final String stationId;

    public StationLookupCallback(BaseActivity activity, String stationId) {
        this.activity = activity;
        this.stationId = stationId;
    }

    @Override
    public void onSuccess(ContentStation station) {
        if (station != null && station.getId() != null) {
            activity.getPlaybackController().playStationById(station.getId());
        }
    }

    @Override
    public void onError(Exception exception) {
    }
}
