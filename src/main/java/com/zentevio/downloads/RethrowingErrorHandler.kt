/*
 * Serves as copyRecursively's default onError; returning Nothing means each failure escapes the
 * copy as its original exception.
 */
package com.zentevio.downloads

import java.io.File
import java.io.IOException

/** Rethrows any [IOException]. */
internal object RethrowingErrorHandler : (File, IOException) -> Nothing {

    override fun invoke(file: File, exception: IOException): Nothing {
        throw exception
    }
}
