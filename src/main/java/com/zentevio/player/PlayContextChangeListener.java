package com.zentevio.player;

import androidx.annotation.NonNull;

import com.zentevio.player.playcontext.PlayContext;

/**
 * Hears when the PlayerController plays from another context (album, playlist, station ...).
 */
public interface PlayContextChangeListener {

    void onPlayContextChanged(@NonNull PlayContext playContext);
}
