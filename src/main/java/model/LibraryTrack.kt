package model

/** A track as the downloads' maintenance uses it: its id, name and the address of its preview clip. */
data class LibraryTrack(
    val id: String,
    val name: String,
    val url: String
)
