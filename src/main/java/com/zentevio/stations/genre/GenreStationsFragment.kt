/*
 * Station list screen backed by a genre view model scoped to the host activity.
 */
package com.zentevio.stations.genre

import androidx.fragment.app.activityViewModels
import stationlist.StationListFragment

class GenreStationsFragment : StationListFragment() {
    override val viewModel: GenreStationsViewModel by activityViewModels { GenreStationsViewModel.factory() }
}
