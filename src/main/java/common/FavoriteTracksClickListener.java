/*
 * Hands the base panel listener the tracking event, the context and an intent for
 * MyFavoritesActivity; the panel argument is not passed on.
 */
package common;

import android.content.Context;
import android.content.Intent;

import com.zentevio.activity.MyFavoritesActivity;
import com.zentevio.view.ButtonPanelView;

/** The panel's favorite tracks button: opens the member's favorites. */
public class FavoriteTracksClickListener extends PanelButtonClickListener {

    public FavoriteTracksClickListener(ButtonPanelView panel, TrackingEvent event, Context context) {
        super(event, context, new Intent(context, MyFavoritesActivity.class));
    }
}
