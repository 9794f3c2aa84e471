package epoxylist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView

/** A fragment that is one Epoxy list: its rows come from buildModels(), its data from its view model. */
abstract class EpoxyListFragment<VM : ViewModel> : Fragment() {

    abstract val viewModelDelegate: VM

    abstract fun EpoxyController.buildModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EpoxyRecyclerView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is made with the view, so its content starts loading.
        viewModelDelegate
        (view as EpoxyRecyclerView).withModels { buildModels() }
    }
}
