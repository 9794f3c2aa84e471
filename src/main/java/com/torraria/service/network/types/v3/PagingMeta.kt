package com.torraria.service.network.types.v3

/**
 * Meta information for paged requests
 */
data class PagingMeta(val returnedCount: Int,
                      val totalCount: Int,
                      val query: MetaQuery?)
