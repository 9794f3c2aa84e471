package app;

import android.widget.Toast;

import com.prirara.torraria.R;
import com.zentevio.activity.radio.CreateStationActivity;

import common.LoadCallback;

/**
 * The station picked on the create-station screen is saved: the screen closes, as the station
 * already plays. A failed save says so and keeps the screen open.
 */
public class StationCreatedCallback extends LoadCallback<String> {

    private final CreateStationActivity activity;

    public StationCreatedCallback(CreateStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String stationId) {
        activity.finish();
    }

    @Override
    public void onError(Exception error) {
        Toast.makeText(activity, R.string.generic_error_text, Toast.LENGTH_SHORT).show();
    }
}
