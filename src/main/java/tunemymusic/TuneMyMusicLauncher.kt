package tunemymusic

import android.content.Context
import com.zentevio.R
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.events.ScreenEvent
import com.zentevio.util.BrowserUtils

/** Starts moving a library from another music service (Tune My Music's web page), from the screen named eventName. */
object TuneMyMusicLauncher {

    @JvmStatic
    fun launch(context: Context, eventName: String) {
        AmplitudeTracker.track(ScreenEvent(EventName.SETTINGS_TUNE_MY_MUSIC_STARTED, eventName))
        BrowserUtils.openUrl(context, context.getString(R.string.config_tune_my_music_url))
    }
}
