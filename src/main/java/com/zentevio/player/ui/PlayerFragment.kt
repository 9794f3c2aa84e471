/*
 * Declares file-private constants: a saved-state key and two elevation values.
 */
package com.zentevio.player.ui

private const val KEY_CAMERA_STATE = "camera_state"
private const val ELEVATION_NONE = 0f
private const val ELEVATION_ABOVE_EVERYTHING_ELSE = 100f
