/*
 * An Epoxy model that shows the downloads maintenance banner and passes taps on its close and
 * enable buttons to listeners that the caller sets. Both listeners do nothing until set. They are
 * attached in bind and cleared in unbind, so a recycled view does not keep calling this model's
 * listeners.
 */
package com.zentevio.downloads.maintenance

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.zentevio.R

/** The banner that offers to restore broken downloads automatically, or to close it. */
class DownloadsMaintenanceBannerModel : EpoxyModel<View>() {

    private var onCloseClick: (View) -> Unit = {}
    private var onEnableClick: (View) -> Unit = {}

    fun onCloseClick(listener: (View) -> Unit) {
        onCloseClick = listener
    }

    fun onEnableClick(listener: (View) -> Unit) {
        onEnableClick = listener
    }

    override fun getDefaultLayout(): Int = R.layout.downloads_maintenance_banner

    override fun bind(view: View) {
        // The `!!` throws if the layout lacks either id. The lambda reads the property at click
        // time, so a listener set after bind is still the one called.
        view.findViewById<View>(R.id.downloads_maintenance_banner_close)!!.setOnClickListener { onCloseClick(it) }
        view.findViewById<View>(R.id.downloads_maintenance_banner_enable)!!.setOnClickListener { onEnableClick(it) }
    }

    override fun unbind(view: View) {
        view.findViewById<View>(R.id.downloads_maintenance_banner_close)!!.setOnClickListener(null)
        view.findViewById<View>(R.id.downloads_maintenance_banner_enable)!!.setOnClickListener(null)
    }
}
