/*
 * Checked exception with no members, named for a playlist that was not found.
 */
package com.zentevio.napi.exception;

public class PlaylistNotFoundException extends Exception {
}
