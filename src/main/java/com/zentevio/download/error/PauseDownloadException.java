/*
 * Checked base type; any subclass makes DownloadService pause downloads instead of aborting them.
 */
package com.zentevio.download.error;

public class PauseDownloadException extends Exception {
}
