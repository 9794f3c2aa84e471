/*
 * Declares a file-private key string named for camera state.
 */
package com.zentevio.player.ui.livevideo

private const val KEY_CAMERA_STATE = "camera_state"
