/*
 * Builds the RemoteViews for a one-row playback widget whose layout and broadcast target come from
 * the given WidgetType. Construction sets both logo images. Callers then bind click actions and
 * push artwork, button enablement, player state and track text, and each call only records view
 * updates on this object. Every click becomes a broadcast, carrying an action string, to the
 * widget type's provider class.
 */
package com.zentevio.widget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.RemoteViews
import com.torraria.player.player_v2.model.PlayerState
import com.torraria.player.player_v2.model.PlayerTrack
import com.zentevio.R
import com.zentevio.RhapsodyApplication

class OneByFourRemoteViews(private val context: Context, private val widgetType: WidgetType) :
    RemoteViews(context.packageName, widgetType.layoutId) {

    init {
        setImageViewResource(R.id.torraria_icon, RhapsodyApplication.environment.getWidgetLogoRes())
        setImageViewResource(R.id.small_torraria_icon, RhapsodyApplication.environment.getSmallWidgetLogoRes())
    }

    /**
     * All buttons share request code 4123 and the same component, but intents whose actions differ
     * are distinct PendingIntents, so each button keeps its own. FLAG_CANCEL_CURRENT replaces an
     * earlier one with the same action.
     */
    private fun createActionIntent(action: String): PendingIntent {
        val intent = Intent(context, widgetType.providerClass)
        intent.action = action
        return PendingIntent.getBroadcast(
            context,
            4123,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun Boolean.toVisibility(): Int =
        if (this) View.VISIBLE else View.GONE

    fun bindClickActions() {
        setOnClickPendingIntent(
            R.id.skip_previous_button,
            createActionIntent("com.prirara.widget.OneByFourWidget.PREVIOUS")
        )
        setOnClickPendingIntent(R.id.play_pause_button, createActionIntent("com.prirara.widget.OneByFourWidget.PLAY_PAUSE"))
        setOnClickPendingIntent(
            R.id.skip_next_button,
            createActionIntent("com.prirara.widget.OneByFourWidget.NEXT")
        )
        setOnClickPendingIntent(R.id.torraria_icon, createActionIntent("com.prirara.widget.OneByFourWidget.ACTION_RELAUNCH_APP"))

        // The artwork and its mask share one PendingIntent, so a tap on either opens the
        // full-screen player.
        val fullScreenPlayerIntent = createActionIntent("com.prirara.widget.OneByFourWidget.ACTION_OPEN_FSP")
        setOnClickPendingIntent(R.id.artwork_mask, fullScreenPlayerIntent)
        setOnClickPendingIntent(R.id.artwork, fullScreenPlayerIntent)
    }

    /**
     * A null bitmap shows the placeholder drawable instead of leaving the previous artwork in
     * place.
     */
    fun setArtwork(bitmap: Bitmap?) {
        if (bitmap == null) {
            setImageViewResource(R.id.artwork, R.drawable.ic_widget_placeholder)
        } else {
            setImageViewBitmap(R.id.artwork, bitmap)
        }
    }

    fun setNextButtonEnabled(enabled: Boolean) =
        setImageViewResource(
            R.id.skip_next_button,
            if (enabled) R.drawable.icon_skip_forward else R.drawable.icon_skip_forward_disabled
        )

    fun setPreviousButtonEnabled(enabled: Boolean) =
        setImageViewResource(
            R.id.skip_previous_button,
            if (enabled) R.drawable.icon_skip_backwards else R.drawable.icon_skip_backwards_disabled
        )

    /**
     * IDLE shows the logo, and LOADING swaps the play/pause button for the loading indicator. The
     * icon changes only for PLAYING or PAUSED; other states keep whichever icon was set last. For
     * example, PAUSED hides the logo and the indicator, shows the button, and sets the play icon.
     */
    fun updateForPlayerState(playerState: PlayerState) {
        setViewVisibility(R.id.torraria_icon, (playerState == PlayerState.IDLE).toVisibility())
        val isLoading: Boolean = playerState == PlayerState.LOADING
        setViewVisibility(R.id.loading_indicator, isLoading.toVisibility())
        setViewVisibility(R.id.play_pause_button, (!isLoading).toVisibility())

        if (playerState == PlayerState.PLAYING) {
            setImageViewResource(R.id.play_pause_button, R.drawable.icon_pause)
        } else if (playerState == PlayerState.PAUSED) {
            setImageViewResource(R.id.play_pause_button, R.drawable.icon_play)
        }
    }

    /**
     * A null track passes null text to both views, clearing the track and artist names.
     */
    fun setTrackInfo(track: PlayerTrack?) {
        val trackName = track?.trackName
        val artistName = track?.artistName

        setTextViewText(R.id.track_name, trackName)
        setTextViewText(R.id.artist, artistName)
    }
}
