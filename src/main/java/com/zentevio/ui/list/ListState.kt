package com.zentevio.ui.list

import datastate.DataState

/** A track list's state: its load, the row to show selected (scrolled to), and the tracks' total when known. */
data class ListState(
    val dataLoadState: DataState,
    val selectedIndex: Int? = null,
    val trackCount: Int? = null
)
