/*
 * Because it extends PauseDownloadException, DownloadService pauses downloads when it sees this
 * error.
 */
package com.zentevio.download.error;

public class NoWiFiDownloadException extends PauseDownloadException {
}
