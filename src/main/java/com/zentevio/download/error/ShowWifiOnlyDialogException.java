/*
 * A pause error that also makes DownloadService show the wifi-only dialog before it pauses.
 */
package com.zentevio.download.error;

public class ShowWifiOnlyDialogException extends PauseDownloadException {
}
