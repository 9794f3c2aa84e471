/*
 * Wraps a Video list and PagingMeta with optional type, name and description strings.
 */
package com.torraria.service.network.types.v3

data class V3VideosResponse(val type: String?, val name: String?, val description: String?, val videos: List<Video>, val meta: PagingMeta)
