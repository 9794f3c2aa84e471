package com.torraria.service.network.types.v3

/**
 * Paging query details
 */
data class MetaQuery(val pageSize: Int,
                     val pageOffset: Int,
                     val nextPage: String?)
