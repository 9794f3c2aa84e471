/*
 * Collects optional dialog parts (a logo, title, body, footer, a styled confirm button and a
 * cancel button), then create() builds an AlertDialog that shows only the parts that were set.
 * Each setter stores its value and returns the builder for chaining, and the Res variants resolve
 * the string from the context at call time. Every create() call inflates a fresh layout from the
 * current state, so one builder can produce several dialogs. Both buttons run the caller's
 * listener and then dismiss the dialog.
 */
package com.zentevio.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.zentevio.R
import databinding.NapsterDialogBinding
import uiutils.DialogWindowUtils

/**
 * Common dialog builder.
 */
class TorrariaDialogBuilder(private val context: Context) {

    /**
     * Pairs a button background drawable with a text colour resource id, which create() resolves
     * through ContextCompat.
     */
    enum class ButtonStyle(val bgResId: Int, val textColorResId: Int) {
        BLUE(R.drawable.bg_gradient_blue_v2, R.color.on_background_v2),
        RED(R.drawable.bg_gradient_red_v2, R.color.on_background_v2),
        // Text color is given as a raw color resource id.
        LAVENDER(R.drawable.bg_gradient_lavender_v2, 2131099731),
        HOLLOW(R.drawable.bg_light_navy_rounded_16, R.color.on_background_v2),
    }

    /**
     * Null means the part was never set, so create() leaves its view as the layout defines it.
     * Calling a setter again replaces the earlier value.
     */
    private var logoResId: Int? = null
    private var title: String? = null
    private var body: String? = null
    private var footer: String? = null
    private var gotItButton: GotItButton? = null
    private var cancelButton: CancelButton? = null

    fun setLogo(logoResId: Int?): TorrariaDialogBuilder {
        this.logoResId = logoResId
        return this
    }

    fun setTitleRes(stringRes: Int): TorrariaDialogBuilder = setTitle(context.getString(stringRes))

    fun setTitle(title: String?): TorrariaDialogBuilder {
        this.title = title
        return this
    }

    fun setBodyRes(stringRes: Int): TorrariaDialogBuilder = setBody(context.getString(stringRes))

    fun setBody(body: String?): TorrariaDialogBuilder {
        this.body = body
        return this
    }

    fun setFooterRes(stringRes: Int): TorrariaDialogBuilder = setFooter(context.getString(stringRes))

    fun setFooter(footer: String?): TorrariaDialogBuilder {
        this.footer = footer
        return this
    }

    /**
     * Defaults to the BLUE style with no extra listener; the button still dismisses the dialog
     * when tapped.
     */
    fun setGotItRes(
        res: Int,
        style: ButtonStyle = ButtonStyle.BLUE,
        listener: View.OnClickListener? = null
    ): TorrariaDialogBuilder {
        return setGotIt(context.getString(res), style, listener)
    }

    fun setGotIt(
        text: String,
        style: ButtonStyle,
        listener: View.OnClickListener?
    ): TorrariaDialogBuilder {
        gotItButton = GotItButton(text = text, style = style, listener = listener)
        return this
    }

    fun setCancelRes(
        res: Int,
        listener: View.OnClickListener? = null
    ): TorrariaDialogBuilder {
        return setCancel(context.getString(res), listener)
    }

    fun setCancel(text: String, listener: View.OnClickListener?): TorrariaDialogBuilder {
        cancelButton = CancelButton(text = text, listener = listener)
        return this
    }

    fun create(): AlertDialog {
        val binding = NapsterDialogBinding.inflate(LayoutInflater.from(context))
        val dialog = AlertDialog
            .Builder(context)
            .setView(binding.root)
            .create()

        // The window background is taken from the inflated root's own background through the
        // helper.
        DialogWindowUtils.setBackground(context, dialog, binding.root.background)

        logoResId?.let {
            binding.logo.setImageResource(it)
            binding.logo.isVisible = true
        }

        title?.let {
            binding.txtTitle.text = it
            binding.txtTitle.isVisible = true
        }

        body?.let {
            binding.txtBody.text = it
            binding.txtBody.isVisible = true
        }

        footer?.let {
            binding.txtFooter.text = it
            binding.txtFooter.isVisible = true
        }

        // Text and style are applied on each create() call, using whichever GotIt setter ran last.
        gotItButton?.let { button ->
            binding.btnGotIt.apply {
                text = button.text
                isVisible = true
                setBackgroundResource(button.style.bgResId)
                setTextColor(resolveColor(button.style.textColorResId))
            }
            binding.btnGotIt.setOnClickListener {
                handleGotItClick(button, dialog, it)
            }
        }

        cancelButton?.let { button ->
            binding.btnCancel.apply {
                text = button.text
                isVisible = true
            }
            binding.btnCancel.setOnClickListener {
                handleCancelClick(button, dialog, it)
            }
        }

        // The spacer between logo and title is shown only when both are visible and is hidden
        // otherwise, for example for a title with no logo.
        binding.iconTitleMargin.isVisible = binding.logo.isVisible && binding.txtTitle.isVisible

        // Likewise, the gap between the buttons appears only when both are visible, so a single
        // button gets no extra space.
        binding.buttonsMargin.isVisible = (binding.btnGotIt.isVisible && binding.btnCancel.isVisible)

        return dialog
    }

    private fun resolveColor(resId: Int) = ContextCompat.getColor(context, resId)

    private companion object {
        // The caller's listener runs before dismissal, so it still sees the dialog open. A null
        // listener just dismisses the dialog.
        private fun handleGotItClick(
            button: GotItButton,
            dialog: AlertDialog,
            view: View
        ) {
            button.listener?.onClick(view)
            dialog.dismiss()
        }

        private fun handleCancelClick(
            cancelButton: CancelButton,
            dialog: AlertDialog,
            view: View
        ) {
            cancelButton.listener?.onClick(view)
            dialog.dismiss()
        }
    }

    /**
     * Immutable snapshots of one button's settings, read when create() wires up the views.
     */
    private class GotItButton(
        val text: String,
        val style: ButtonStyle,
        val listener: View.OnClickListener?
    )

    private class CancelButton(
        val text: String,
        val listener: View.OnClickListener?
    )
}
