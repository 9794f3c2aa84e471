/*
 * Copies a file or directory tree into a target as a suspending top-down walk, so each directory
 * is created before its children, reporting the running byte total as files are copied. Every
 * failure goes to the onError callback. A TERMINATE answer stops the copy with false, either by a
 * direct return or, for walk failures, through TerminateException, which is caught at the end. Any
 * other answer lets the walk go on.
 */
@file:JvmName("CopyFilesKt")

package com.zentevio.downloads

import java.io.File
import java.io.IOException
import kotlin.io.FileAlreadyExistsException
import kotlin.io.NoSuchFileException
import kotlin.io.OnErrorAction
import kotlinx.coroutines.yield

/** Ends the walk when the error handler answers TERMINATE. */
private class TerminateException(file: File) : FileSystemException(file)

/**
 * onFail ignores its lambda's result, so a TERMINATE answer is turned into an exception to abandon
 * the walk from inside it.
 */
private fun invokeErrorHandler(
    onError: (File, IOException) -> OnErrorAction,
    file: File,
    exception: IOException
) {
    if (onError(file, exception) == OnErrorAction.TERMINATE) {
        throw TerminateException(file)
    }
}

suspend fun File.copyRecursively(
    target: File,
    overwrite: Boolean = false,
    onProgress: (Long) -> Unit = { },
    onError: (File, IOException) -> OnErrorAction = RethrowingErrorHandler
): Boolean {
    // A missing root is reported once; the result is true unless the handler answers TERMINATE.
    if (!exists()) {
        return onError(
            this,
            NoSuchFileException(this, null, "The source file doesn't exist.")
        ) != OnErrorAction.TERMINATE
    }

    try {
        var copiedBytes = 0L
        walkTopDown().onFail { f, e -> invokeErrorHandler(onError, f, e) }
            .forEach { src ->
            yield()
            if (!src.exists()) {
                if (onError(
                        src,
                        NoSuchFileException(src, null, "The source file doesn't exist.")
                    ) == OnErrorAction.TERMINATE
                ) {
                    return false
                }
            } else {
                // Mirrors the relative path: copying /a, whose child is /a/b/c.txt, into /t gives
                // /t/b/c.txt.
                val dstFile = File(target, src.toRelativeString(this))
                // A directory landing on an existing directory is merged into. Any other clash is
                // deleted only when overwrite is set; otherwise it is reported and the entry
                // skipped.
                if (dstFile.exists() && !(src.isDirectory && dstFile.isDirectory)) {
                    val isDeleted = if (overwrite) {
                        if (dstFile.isDirectory) dstFile.deleteRecursively() else dstFile.delete()
                    } else false

                    if (!isDeleted) {
                        if (onError(
                                dstFile,
                                FileAlreadyExistsException(
                                    src,
                                    dstFile,
                                    "The destination file already exists."
                                )
                            ) == OnErrorAction.TERMINATE
                        ) {
                            return false
                        }
                        return@forEach
                    }
                }
                if (src.isDirectory) {
                    dstFile.mkdirs()
                } else {
                    val result = src.copyTo(dstFile, overwrite)
                    // A length mismatch counts as a failure, and its bytes are left out of the
                    // progress total.
                    if (result.length() != src.length()) {
                        if (onError(
                                src,
                                IOException(
                                    "Source file wasn't copied completely, " +
                                            "length of destination file differs."
                                )
                            ) == OnErrorAction.TERMINATE
                        ) {
                            return false
                        }
                    } else {
                        // onProgress receives the cumulative total, not this file's size.
                        copiedBytes += result.length()
                        onProgress(copiedBytes)
                    }
                }
            }
        }
        return true
    } catch (e: TerminateException) {
        return false
    }
}
