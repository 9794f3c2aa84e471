/*
 * Carries a genre's id and name as two strings.
 */
package com.torraria.service.network.types.v3

data class GenreNamesOnly(val id: String, val name: String)
