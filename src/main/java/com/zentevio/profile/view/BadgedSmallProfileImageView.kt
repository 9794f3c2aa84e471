/*
 * Small profile picture view that inflates its own layout into itself and hands a profile to the
 * inner profile image for loading.
 */
package com.zentevio.profile.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zentevio.R
import com.zentevio.extensions.bindView
import com.zentevio.ibex.view.ProfileImageView
import com.zentevio.profile.Profile

class BadgedSmallProfileImageView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    private val profileImage: ProfileImageView by bindView(R.id.profileImageView)

    init {
        // Passing this as the root attaches the layout's children directly, which lets
        // profileImageView be found for setProfile.
        inflate(context, R.layout.badged_small_profile_image_view, this)
    }

    fun setProfile(profile: Profile) {
        profileImage.loadProfile(profile)
    }
}
