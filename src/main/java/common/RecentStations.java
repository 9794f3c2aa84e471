package common;

import android.content.Context;

import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentStation;
import com.zentevio.util.StringUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import o.StationPlayer;

/**
 * The member's recent stations as the radio tier home's slideshow offers them (StationsFactory): a
 * tapped one plays. A slide of a saved station plays by its id and opens the player; a slide without
 * an id is the station itself.
 */
public class RecentStations {

    /** The fewest and the most recent stations the slideshow offers. */
    public final int minimum;
    public final int maximum;

    RecentStations(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public void play(Context context, ContentItem item) {
        StationPlayer player = DependenciesManager.get().getStationPlayer();
        if (StringUtils.isEmpty(item.getId())) {
            player.playStation((ContentStation) item);
        } else {
            player.playStationById(item.getId());
            PlayerLauncher.launch(context);
        }
    }
}
