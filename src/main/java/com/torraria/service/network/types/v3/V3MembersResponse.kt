/*
 * Pairs a non-null list of Member entries with required PagingMeta.
 */
package com.torraria.service.network.types.v3

data class V3MembersResponse(
    val members: List<Member>,
    val meta: PagingMeta
)
