/*
 * Builds a retry row on an EmptyStateView created in code: the message resource becomes the title,
 * and the button always shows the retry string.
 */
package errors

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.zentevio.R
import com.zentevio.view.EmptyStateView

/** A list's failed load as an Epoxy row: icon, message and a retry button. */
class ErrorModel : EpoxyModel<EmptyStateView>() {

    private var iconRes = 0
    private var messageRes = 0
    private var onRetry: (() -> Unit)? = null

    fun iconRes(res: Int) = apply { iconRes = res }

    fun messageRes(res: Int) = apply { messageRes = res }

    fun onRetry(listener: () -> Unit) = apply { onRetry = listener }

    override fun getDefaultLayout() = 0

    override fun buildView(parent: ViewGroup): View = EmptyStateView(parent.context, null)

    override fun bind(view: EmptyStateView) {
        if (iconRes != 0) {
            view.setIcon(iconRes)
        }
        // A zero message resource leaves the title null.
        view.setTitle(if (messageRes != 0) view.context.getString(messageRes) else null)
        view.setButtonVisibility(true)
        view.setButtonText(view.context.getString(R.string.retry))
        // The lambda reads onRetry at click time, not at bind; without onRetry a tap does nothing.
        view.setButtonClickListener { onRetry?.invoke() }
    }
}
