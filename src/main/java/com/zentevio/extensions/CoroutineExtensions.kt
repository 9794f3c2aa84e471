/*
 * Launches a block on the main dispatcher in the receiver scope and logs anything it throws under
 * the Downloads tag instead of propagating it.
 */
package com.zentevio.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.zentevio.util.Logger

fun CoroutineScope.launchDownload(block: suspend CoroutineScope.() -> Unit) =
    launch(Dispatchers.Main) {
        try {
            block.invoke(this)
        } catch (t: Throwable) {
            Logger.error("Downloads", "Download failed", t)
        }
    }
