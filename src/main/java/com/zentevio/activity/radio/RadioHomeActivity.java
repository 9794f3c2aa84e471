/*
 * Serves as the radio hub screen and can start a station passed in through its launch intent.
 * putStationToPlay writes the station id extra that onCreate reads. When connected, an untunable
 * id is first looked up through ContentManager with StationLookupCallback, and any other id is
 * played directly. If radio is disabled, the activity shows a notice and finishes without setting
 * a layout.
 */
package com.zentevio.activity.radio;

import android.content.Intent;
import android.os.Bundle;

import com.zentevio.activity.BaseActivity;

import common.Analytics;
import common.ContentManager;
import com.zentevio.util.Logger;
import common.FeatureFlags;
import common.NetworkState;
import app.RadioTitles;
import com.zentevio.reporting.event.screen.Screen;
import app.StationLookupCallback;
import com.zentevio.content.ContentIdType;
import common.Toaster;

public class RadioHomeActivity extends BaseActivity {
    /**
     * Created once when the class loads and returned unchanged by getCacheKey.
     */
    private static final String cacheKey = Logger.createTag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a connection, or with no extras, the station extra is ignored and nothing starts
        // playing.
        if(NetworkState.isConnected(this) && this.getIntent().getExtras() != null) {
            String stationId = this.getIntent().getExtras().getString("com.prirara.activity.RadioHomeActivity.INTENT_EXTRA_STATION_TO_PLAY");
            if(stationId != null) {
                if(ContentIdType.isUntunableStation(stationId)) {
                    ContentManager.getInstance().loadStation(stationId, new StationLookupCallback(this, stationId));
                } else {
                    this.getPlaybackController().playStation(stationId);
                }
            }
        }

        if(FeatureFlags.getInstance().isRadioDisabled(this)) {
            Toaster.showRadioUnavailable(this);
            this.finish();
        } else {
            if(RadioTitles.useAlternateTitle(this) && !FeatureFlags.getInstance().isRadioDisabled(this)) {
                this.setTitle(2131232312);
            } else {
                this.setTitle(2131231714);
            }

            setContentView(2130903086);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackScreen(Screen.RADIO_HUB);
    }

    public static String getCacheKey() {
        return cacheKey;
    }

    /**
     * Must use the same key that onCreate reads.
     */
    public static void putStationToPlay(Intent intent, String stationId) {
        intent.putExtra("com.prirara.activity.RadioHomeActivity.INTENT_EXTRA_STATION_TO_PLAY", stationId);
    }
}
