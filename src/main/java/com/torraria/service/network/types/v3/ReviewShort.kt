/*
 * Pairs an author with body text, both held as non-null strings.
 */
package com.torraria.service.network.types.v3

data class ReviewShort(
    val author: String,
    val body: String
)
