package events

/**
 * What the add-to-playlist dialog hears of an add: it started, it is done (with its value), or it
 * failed (with the error).
 */
sealed class AddToPlaylistEvent<out T> {

    object Loading : AddToPlaylistEvent<Nothing>()

    class Success<T>(val value: T) : AddToPlaylistEvent<T>()

    class Error(val value: Throwable) : AddToPlaylistEvent<Nothing>()
}
