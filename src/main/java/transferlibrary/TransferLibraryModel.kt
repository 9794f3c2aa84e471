/*
 * Keeps two callbacks, each doing nothing until set; bind wires the card's root to onClick and the
 * settings view to onSettingsClick, and unbind clears both.
 */
package transferlibrary

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.zentevio.R

/** The card that offers moving a library in from another service; its button offers to hide it. */
class TransferLibraryModel : EpoxyModel<View>() {

    private var onClick: () -> Unit = {}
    private var onSettingsClick: () -> Unit = {}

    fun onClick(listener: () -> Unit) {
        onClick = listener
    }

    fun onSettingsClick(listener: () -> Unit) {
        onSettingsClick = listener
    }

    override fun getDefaultLayout(): Int = R.layout.transfer_library_card

    override fun bind(view: View) {
        view.setOnClickListener { onClick() }
        // The layout must contain transfer_library_settings, else the !! throws
        // NullPointerException here and in unbind.
        view.findViewById<View>(R.id.transfer_library_settings)!!.setOnClickListener { onSettingsClick() }
    }

    override fun unbind(view: View) {
        view.setOnClickListener(null)
        view.findViewById<View>(R.id.transfer_library_settings)!!.setOnClickListener(null)
    }
}
