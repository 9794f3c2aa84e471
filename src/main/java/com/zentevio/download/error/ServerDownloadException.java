/*
 * Declares a checked exception with no members beyond those inherited from Exception.
 */
package com.zentevio.download.error;

public class ServerDownloadException extends Exception {
}
