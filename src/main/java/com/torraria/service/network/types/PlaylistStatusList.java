/*
 * Wraps a list of PlaylistStatus entries in a field named status.
 */
package com.torraria.service.network.types;

import java.util.List;

public class PlaylistStatusList {
    public List<PlaylistStatus> status;
}
