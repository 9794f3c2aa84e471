package com.zentevio.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.torraria.player.player_v2.model.PlayerTrack
import com.zentevio.util.ContentUtils
import com.zentevio.util.dependencies.DependenciesManager
import player.PlayerEventListener

/**
 * The player's favourite toggle: selected while the player's current track is one of the member's
 * favourites; a tap adds the track to them or removes it.
 */
open class FavoritesButton(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs),
    PlayerEventListener {

    open val favouriteButtonDrawableId: Int = 0

    /** The screen the button is on (the mini player, the full player). */
    var screenName: String? = null

    init {
        setOnClickListener {
            val trackId = currentTrackId() ?: return@setOnClickListener
            if (ContentUtils.isFavorite(trackId)) ContentUtils.removeFavorite(trackId) else ContentUtils.addFavorite(trackId)
            update()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DependenciesManager.get().getPlayer().addListener(this)
        update()
    }

    override fun onDetachedFromWindow() {
        DependenciesManager.get().getPlayer().removeListener(this)
        super.onDetachedFromWindow()
    }

    override fun onPlayerTrackChanged(playerTrack: PlayerTrack, isNewTrack: Boolean) {
        update()
    }

    private fun currentTrackId(): String? = DependenciesManager.get().getPlayer().currentTrack?.trackId

    private fun update() {
        isSelected = ContentUtils.isFavorite(currentTrackId())
    }
}
