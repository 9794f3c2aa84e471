/*
 * When run, writes the value of Bitrate.BETTER under the streaming bitrate settings key, replacing
 * whatever quality was stored there, and shows nothing.
 */
package common;

import android.content.Context;

import com.torraria.player.data.Bitrate;
import com.zentevio.activity.RhapProtocolHandlerActivity;
import com.zentevio.util.AppSettings;

/**
 * Deep link "streamQualityBetter": streams at the better bitrate.
 */
public class StreamQualityBetterRunnable implements Runnable {

    private final RhapProtocolHandlerActivity activity;
    private final Context context;

    public StreamQualityBetterRunnable(RhapProtocolHandlerActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        // The best and good runnables write to the same key, so the last one run decides the
        // streaming quality.
        AppSettings.putInt("/Settings/Bitrate/Streaming", Bitrate.BETTER.value);
    }
}
