/*
 * Maps repeat modes to drawable ids; the JvmName fixes the class name Java callers see.
 */
@file:JvmName("PlayerContextMenuParamsKt")

package com.zentevio.player.ui.model

import androidx.annotation.DrawableRes
import com.torraria.player.player_v2.model.RepeatMode
import com.zentevio.R

@DrawableRes
fun RepeatMode.icon(): Int {
    // With no else branch, a new RepeatMode case fails compilation until mapped here.
    return when (this) {
        RepeatMode.REPEAT_OFF -> R.drawable.ic_repeat_off
        RepeatMode.REPEAT_ONE -> R.drawable.ic_repeat_one
        RepeatMode.REPEAT_ALL -> R.drawable.ic_repeat_all
    }
}
