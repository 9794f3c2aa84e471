package com.zentevio.playlist.myplaylists

import datastate.DataState

/** What the my-playlists tab shows: its list's load, and whether a playlist may be made by GPT. */
class MyPlaylistsState(val contentState: DataState, val isGptAvailable: Boolean)
