package dimensions

import android.content.res.Resources
import android.util.TypedValue

/**
 * This many scaled pixels in pixels, on the device's display and font scale.
 */
val Float.sp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics)
