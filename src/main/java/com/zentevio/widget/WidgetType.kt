/*
 * Pairs each widget size with the provider class that receives its click broadcasts and the layout
 * it inflates.
 */
package com.zentevio.widget

import androidx.annotation.LayoutRes
import com.zentevio.R

enum class WidgetType constructor(val providerClass: Class<*>, @LayoutRes val layoutId: Int) {
    Small(SmallWidgetProvider::class.java, R.layout.widget_small),
    Standard(StandardWidgetProvider::class.java, R.layout.widget_4_1);
}
