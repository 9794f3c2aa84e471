package com.torraria.service.network.types;

import java.util.List;

/**
 * The wrapper object for a list of recommendations for other users
 */
public class RecommendedUsersResponse {

    /**
     * Each entry has the same type that getTasteOverlap returns for a single member.
     */
    public final List<TasteOverlapResponse> tasteprofiles;

    public RecommendedUsersResponse(List<TasteOverlapResponse> tasteOverlapList) {
        tasteprofiles = tasteOverlapList;
    }
}
