package common;

import android.content.Context;
import android.content.Intent;

import com.zentevio.R;
import com.zentevio.activity.RadioTunerActivity;
import com.zentevio.content.ContentStation;

import java.util.ArrayList;
import java.util.List;

/** A station's menu (the live radio player's now-playing menu): tune the station, as the player's menu does. */
public final class StationMenuBuilder {

    private StationMenuBuilder() {
    }

    public static List<ClickableListItem> build(final Context context, final ContentStation station, boolean showPlay) {
        List<ClickableListItem> entries = new ArrayList<>();
        entries.add(new ClickableListItem(R.string.player_menu_tune, view -> {
            Intent intent = new Intent(context, RadioTunerActivity.class);
            RadioTunerActivity.putRadioSeed(intent, station.getId());
            context.startActivity(intent);
        }));
        return entries;
    }
}
