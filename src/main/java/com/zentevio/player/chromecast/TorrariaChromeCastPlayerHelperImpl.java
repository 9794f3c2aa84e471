package com.zentevio.player.chromecast;

import common.LocalPlayerHelper;

/**
 * The player helper while casting (TorrariaPlayerHelperController's CHROMECAST). The app's player
 * (player.PlayerManager) is the one that follows the cast session (PlayerController keeps the
 * castable tracks), so it is driven as the local one.
 */
public class TorrariaChromeCastPlayerHelperImpl extends LocalPlayerHelper {
}
