/*
 * Collects texts, an icon and listeners through chainable setters, each returning the model, and
 * pushes them onto an EmptyStateView built in code when Epoxy binds the row. Several setters are
 * aliases that write the same field, and at bind a direct text takes precedence over its string
 * resource.
 */
package emptystate

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.zentevio.view.EmptyStateView

/**
 * A list's empty state as an Epoxy row: icon, title, subtitle, an optional button, and a click on the
 * whole row. Texts come as strings or string resources.
 */
class EmptyStateModel : EpoxyModel<EmptyStateView>() {

    private var title: CharSequence? = null
    private var titleRes = 0
    private var subtitle: CharSequence? = null
    private var subtitleRes = 0
    private var iconRes = 0
    private var buttonText: CharSequence? = null
    private var buttonClickListener: View.OnClickListener? = null
    private var clickListener: View.OnClickListener? = null

    fun title(text: CharSequence?) = apply { title = text }

    fun title(res: Int) = apply { titleRes = res }

    fun titleRes(res: Int) = title(res)

    fun setTitle(text: CharSequence?) = title(text)

    fun subtitle(text: CharSequence?) = apply { subtitle = text }

    fun subtitleRes(res: Int) = apply { subtitleRes = res }

    fun setDescription(res: Int) = subtitleRes(res)

    fun iconRes(res: Int) = apply { iconRes = res }

    fun image(res: Int) = iconRes(res)

    fun setIcon(res: Int) = iconRes(res)

    fun buttonText(text: CharSequence?) = apply { buttonText = text }

    fun buttonClickListener(listener: View.OnClickListener?) = apply { buttonClickListener = listener }

    fun onClick(listener: View.OnClickListener?) = apply { clickListener = listener }

    fun setOnClick(listener: (View) -> Unit) = onClick(View.OnClickListener(listener))

    /**
     * Zero as the layout, because buildView creates the view in code and no layout resource is
     * inflated.
     */
    override fun getDefaultLayout() = 0

    override fun buildView(parent: ViewGroup): View = EmptyStateView(parent.context, null)

    override fun bind(view: EmptyStateView) {
        val context = view.context
        // With no icon resource the view's icon is not touched.
        if (iconRes != 0) {
            view.setIcon(iconRes)
        }
        // Example: title("Offline") together with titleRes(someRes) shows "Offline"; with neither
        // set, setTitle receives null.
        view.setTitle((title ?: if (titleRes != 0) context.getString(titleRes) else null)?.toString())
        view.setBody((subtitle ?: if (subtitleRes != 0) context.getString(subtitleRes) else null)?.toString())
        // The button shows only when buttonText is non-null, but its click listener is set either
        // way.
        view.setButtonVisibility(buttonText != null)
        view.setButtonText(buttonText?.toString())
        view.setButtonClickListener(buttonClickListener)
        // The row-wide listener is set even when it is null, which replaces any earlier listener
        // on the view.
        view.setOnClickListener(clickListener)
    }

    /** Keeps the model's type in a chain (EmptyStateModel().id(..).titleRes(..)). */
    override fun id(key: CharSequence?): EmptyStateModel = apply { super.id(key) }

    /** The body text (the album lists' name for it). */
    fun messageRes(res: Int) = subtitleRes(res)
}
