package com.torraria.service.network.types.v3

/**
 * An object to map V3 API album responses.
 *
 * @property albums The V3 album API list of albums.
 * @property meta The V3 album API paging metadata.
 */
data class V3AlbumsResponse(val albums: List<Album>, val meta: PagingMeta)
