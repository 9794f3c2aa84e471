/*
 * When the deep link runs, it stores Bitrate.GOOD's value as an int under the download bitrate
 * key.
 */
package common;

import android.content.Context;

import com.torraria.player.data.Bitrate;
import com.zentevio.activity.RhapProtocolHandlerActivity;
import com.zentevio.util.AppSettings;

/**
 * Deep link "downloadQualityGood": downloads at the good bitrate.
 */
public class DownloadQualityGoodRunnable implements Runnable {

    private final RhapProtocolHandlerActivity activity;
    private final Context context;

    public DownloadQualityGoodRunnable(RhapProtocolHandlerActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        // This overwrites any earlier choice. The best and better runnables write the same key, so
        // the link run last decides the download bitrate.
        AppSettings.putInt("/Settings/Bitrate/Download", Bitrate.GOOD.value);
    }
}
