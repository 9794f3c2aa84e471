package onboarding

import android.content.Context
import app.PendingSelectionStore
import app.SelectionSaver
import com.zentevio.napi.NapiClient
import com.zentevio.net.NetworkCallback
import com.zentevio.util.Logger

/**
 * Hands the artists step's picks on: the member's favorite artists on the service drop those no longer
 * picked, and the picks (the added among them), kept in the pending store, are saved as the onboarding
 * saves them (SelectionSaver makes them the member's favorite artists).
 */
class OnboardArtistsUploader(private val context: Context, private val client: NapiClient) {

    fun upload(removedIds: List<String>, addedIds: List<String>) {
        removedIds.forEach { client.removeFavorite(context, it, logged("remove", it)) }
        SelectionSaver(context, PendingSelectionStore(context)).apply {
            prepare()
            save()
        }
    }

    private fun logged(action: String, id: String) = object : NetworkCallback<Boolean> {
        override fun onError(exc: Exception) = Logger.w(TAG, "favorite $action failed for $id", exc)

        override fun onSuccess(result: Boolean) = Unit
    }

    private companion object {
        const val TAG = "OnboardArtists"
    }
}
