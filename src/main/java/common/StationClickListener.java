package common;

import android.view.View;

import com.zentevio.content.ContentStation;
import com.zentevio.util.dependencies.DependenciesManager;

/** A tap on a station's cell: the station plays. The source is the list or grid that shows the cell. */
public class StationClickListener implements View.OnClickListener {

    private final ContentStation station;

    public StationClickListener(Object source, ContentStation station) {
        this.station = station;
    }

    @Override
    public void onClick(View view) {
        DependenciesManager.get().getStationPlayer().playStation(station);
    }
}
