package com.zentevio.ui.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Shows a dialog of the common look, set up by the given block on its builder.
 */
object TorrariaDialogs {

    @JvmStatic
    fun showTorrariaDialog(context: Context, setup: TorrariaDialogBuilder.() -> Unit): AlertDialog {
        val dialog = TorrariaDialogBuilder(context).apply(setup).create()
        dialog.show()
        return dialog
    }
}
