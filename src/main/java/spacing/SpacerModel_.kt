/*
 * Builds a bare View in code instead of inflating a layout; bind sets its height.
 */
package spacing

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel

/** An empty Epoxy row of a given height (a dimension resource). */
class SpacerModel_ : EpoxyModel<View>() {

    private var heightRes = 0

    fun heightRes(res: Int) = apply { heightRes = res }

    override fun getDefaultLayout() = 0

    override fun buildView(parent: ViewGroup): View = View(parent.context)

    override fun bind(view: View) {
        // A resource of 0 means none, so the row is 0 pixels high.
        val height = if (heightRes != 0) view.resources.getDimensionPixelSize(heightRes) else 0
        // Existing layout params keep their width; a view without any gets match-parent width.
        view.layoutParams = (view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
            .apply { this.height = height }
    }
}
