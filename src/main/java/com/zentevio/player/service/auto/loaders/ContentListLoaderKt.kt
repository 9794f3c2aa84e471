/*
 * Page sizes for library requests, a regular one and a larger one.
 */
@file:JvmName("ContentListLoaderKt")

package com.zentevio.player.service.auto.loaders

const val LIBRARY_PAGE_SIZE = 50
const val LIBRARY_LARGE_PAGE_SIZE = 200
