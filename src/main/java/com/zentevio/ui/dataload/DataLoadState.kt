package com.zentevio.ui.dataload

/** A screen's load as the list screens name it: the app's DataState. */
typealias DataLoadState = datastate.DataState
