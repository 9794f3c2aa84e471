/*
 * Subclasses the AndroidX FileProvider without adding or overriding anything.
 */
package com.zentevio.files;

import androidx.core.content.FileProvider;

public class LoggingFileProvider extends FileProvider {
}
