/*
 * Answers a paired watch's request for credentials. For each changed data item whose path contains
 * "/request-credentials", and only while the login manager reports a logged-in user, it first
 * sends an acknowledgement message to the requesting node. It then publishes the stored username
 * and password as an urgent data item at "/credentials".
 */
package com.zentevio.wear

import android.net.Uri
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.google.android.gms.wearable.WearableListenerService
import com.zentevio.util.AppSettings
import com.zentevio.util.dependencies.DependenciesManager
import com.zentevio.util.Logger

class TorrariaWearListenerService : WearableListenerService() {

    private fun sendCredentialsToWear() {
        val username = AppSettings.getUsername()
        val password = AppSettings.getPassword()

        val putDataMapRequest = PutDataMapRequest.create("/credentials").apply {
            // The timestamp differs on every send, so the item's content changes even when the
            // username and password are the same as last time.
            dataMap.putLong("timestamp", System.currentTimeMillis())
            dataMap.putString("username", username)
            dataMap.putString("password", password)
        }

        val request = putDataMapRequest.asPutDataRequest().setUrgent()
        Wearable.getDataClient(this).putDataItem(request)

        Logger.log("WearListener", "Credentials $username sent to Wear App")
    }

    private fun notifyDataItemReceived(uri: Uri) {
        // The data item URI's host is used as the target node id; a URI without a host sends no
        // acknowledgement.
        val nodeId = uri.host ?: return
        Wearable.getMessageClient(this).sendMessage(
            nodeId,
            "/data-item-received",
            uri.toString().toByteArray()
        )
    }

    private fun isCredentialRequest(uri: Uri): Boolean {
        // Any path containing the segment matches, not only an exact path; a null path compares as
        // not equal to true and so counts as no match.
        return uri.path?.contains("/request-credentials") == true
    }

    override fun onDataChanged(dataEvents: DataEventBuffer) {
        super.onDataChanged(dataEvents)

        Logger.log("WearListener", "onDataChanged")
        for (e in dataEvents) {
            val itemUri = e.dataItem.uri
            if (isCredentialRequest(itemUri) && DependenciesManager.get().getLoginManager().isLoggedIn) {
                Logger.log("WearListener", "Wear App is requesting credentials")
                notifyDataItemReceived(itemUri)
                sendCredentialsToWear()
            }
        }
    }
}
