package listrow

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel

/**
 * An Epoxy row of a ranked list (the charts, the member's top plays): its rank, and a tap reported to
 * onClick and a long tap to onLongClick, each with the row's model, the row, the tapped view and the
 * row's position in its list.
 */
abstract class ListRowModel<M : ListRowModel<M>> : EpoxyModel<View>() {

    /** The rank shown before the row's name (one-based). */
    protected var position: Int = 0
        private set

    private var clickListener: ((M, View, View, Int) -> Unit)? = null
    private var longClickListener: ((M, View, View, Int) -> Unit)? = null

    fun position(position: Int): M {
        this.position = position
        return self()
    }

    fun onClick(listener: (M, View, View, Int) -> Unit): M {
        clickListener = listener
        return self()
    }

    fun onLongClick(listener: (M, View, View, Int) -> Unit): M {
        longClickListener = listener
        return self()
    }

    /** Binds the row's taps; subclasses call it from bind. */
    protected fun bindClicks(view: View) {
        val click = clickListener
        view.setOnClickListener(if (click == null) null else View.OnClickListener { click(self(), view, it, positionOf(view)) })
        val longClick = longClickListener
        view.setOnLongClickListener(if (longClick == null) null else View.OnLongClickListener {
            longClick(self(), view, it, positionOf(view))
            true
        })
    }

    override fun unbind(view: View) {
        view.setOnClickListener(null)
        view.setOnLongClickListener(null)
    }

    @Suppress("UNCHECKED_CAST")
    private fun self(): M = this as M

    private fun positionOf(view: View): Int =
        (view.parent as? RecyclerView)?.getChildAdapterPosition(view) ?: RecyclerView.NO_POSITION
}
