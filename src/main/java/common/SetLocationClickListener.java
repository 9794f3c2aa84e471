package common;

import android.content.Context;
import android.content.Intent;

import com.zentevio.view.ButtonPanelView;

/** The panel's set location button: opens the live radio location selector. */
public class SetLocationClickListener extends PanelButtonClickListener {

    public SetLocationClickListener(ButtonPanelView panel, TrackingEvent event, Context context) {
        super(event, context, new Intent().setClassName(context,
                "com.zentevio.activity.radio.live.LiveRadioLocationSelectorActivity"));
    }
}
