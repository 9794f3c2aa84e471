/*
 * Passes PanelButtonClickListener the tracking event, the context and an explicit intent for
 * CreateStationActivity built from that context, which the panel button's tap uses.
 */
package common;

import android.content.Context;
import android.content.Intent;

import com.zentevio.activity.radio.CreateStationActivity;
import com.zentevio.view.ButtonPanelView;

/** The panel's create station button: opens station creation. */
public class CreateStationClickListener extends PanelButtonClickListener {

    public CreateStationClickListener(ButtonPanelView panel, TrackingEvent event, Context context) {
        super(event, context, new Intent(context, CreateStationActivity.class));
    }
}
