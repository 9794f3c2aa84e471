/*
 * Holds a product list, each entry pairing a store SKU with two flags.
 */
package com.torraria.service.network.types.v3

data class ProductsResponse(
    val products: List<Product>
) {
    data class Product(
        val partnerStoreSku: String,
        val isTrial: Boolean,
        val isHero: Boolean
    )
}
