/*
 * Pairs a page of favorites data with its paging metadata.
 */
package com.torraria.service.network.types.v3

data class FavoritesResponse(val data: FavoritesDataResponse, val meta: PagingMeta)
