/*
 * An Epoxy row model for the row that starts a new playlist. Its view is built in code, with a
 * fixed title and subtitle and the overflow hidden. The subtitle shows only when the
 * `gptAvailable` flag is set. A tap is passed to the lambda given through `clickListener`.
 */
package playlistitems

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.zentevio.R

/**
 * My playlists' first row: making a new playlist. Where GPT may make one too, the row says so; a
 * tap goes to the screen's listener.
 */
class CreatePlaylistItemModel : EpoxyModel<PlaylistItemView>() {

    private var gptAvailable = false
    private var onClick: ((View) -> Unit)? = null

    fun gptAvailable(gptAvailable: Boolean) = apply { this.gptAvailable = gptAvailable }

    fun clickListener(listener: (View) -> Unit) = apply { onClick = listener }

    /**
     * No layout resource; `buildView` creates the view in code.
     */
    override fun getDefaultLayout() = 0

    override fun buildView(parent: ViewGroup): View = PlaylistItemView(parent.context)

    override fun bind(view: PlaylistItemView) {
        view.title.setText(R.string.create_playlist_row)
        view.subtitle.setText(R.string.create_playlist_row_gpt)
        view.subtitle.visibility = if (gptAvailable) View.VISIBLE else View.GONE
        view.overflow.visibility = View.GONE
        view.setOnClickListener { clicked -> onClick?.invoke(clicked) }
    }

    override fun unbind(view: PlaylistItemView) {
        // Clears the tap listener, so a recycled view does not keep calling this model's lambda.
        view.setOnClickListener(null)
    }

    /**
     * The flag is compared so Epoxy rebinds when it changes; the click lambda is not compared.
     */
    override fun equals(other: Any?): Boolean =
        other is CreatePlaylistItemModel && super.equals(other) && gptAvailable == other.gptAvailable

    override fun hashCode(): Int = 31 * super.hashCode() + gptAvailable.hashCode()
}
