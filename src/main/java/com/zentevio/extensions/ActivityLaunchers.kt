package com.zentevio.extensions

import android.content.Intent
import androidx.fragment.app.Fragment
import com.zentevio.activity.BaseActivity

/**
 * Intents of the screens that a fragment opens; downloadsOnly makes the screen show downloads only.
 */
object ActivityLaunchers {

    @JvmStatic
    @JvmOverloads
    fun createIntent(fragment: Fragment, activityClass: Class<*>, downloadsOnly: Boolean = false): Intent {
        val intent = Intent(fragment.requireContext(), activityClass)
        BaseActivity.putDownloadsOnly(intent, downloadsOnly)
        return intent
    }
}

fun Fragment.createIntent(activityClass: Class<*>, downloadsOnly: Boolean = false): Intent =
    ActivityLaunchers.createIntent(this, activityClass, downloadsOnly)
