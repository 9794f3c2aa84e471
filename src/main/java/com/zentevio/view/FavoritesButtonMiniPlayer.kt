/*
 * Variant of FavoritesButton that supplies its own drawable id for the favourite button.
 */
package com.zentevio.view

import android.content.Context
import android.util.AttributeSet

class FavoritesButtonMiniPlayer(context: Context, attrs: AttributeSet?) :
    FavoritesButton(context, attrs) {

    override val favouriteButtonDrawableId = 2131231354
}
