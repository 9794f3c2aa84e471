/*
 * Shows an error state with an icon, a message and a retry button, all inflated from a layout into
 * this ConstraintLayout. Callers set it up through the setters after construction: a null argument
 * hides the icon or the button, and leaves the message unchanged.
 */
package com.zentevio.ui.error

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.zentevio.R
import com.zentevio.extensions.bindView

open class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val iconImageView by bindView<ImageView>(R.id.loading_error_icon)
    private val messageTextView by bindView<TextView>(R.id.loading_error_message)
    private val retryButton by bindView<Button>(R.id.loading_error_retry_button)

    init {
        View.inflate(context, R.layout.view_error, this)
    }

    fun setIcon(@DrawableRes iconId: Int?) {
        iconImageView.isVisible = iconId != null
        // A null id hides the image view but keeps whatever image was set before.
        iconId?.let { iconImageView.setImageResource(it) }
    }

    fun setMessage(@StringRes messageId: Int?) {
        messageId?.let { messageTextView.setText(it) }
    }

    fun setRetry(retry: (() -> Unit)?) {
        retryButton.isVisible = retry != null
        // The listener is installed even for null, so a click then does nothing; the button is
        // hidden in that case anyway.
        retryButton.setOnClickListener { retry?.invoke() }
    }

    fun setRetryClickListener(onClickListener: OnClickListener?) {
        retryButton.isVisible = onClickListener != null
        retryButton.setOnClickListener(onClickListener)
    }
}
