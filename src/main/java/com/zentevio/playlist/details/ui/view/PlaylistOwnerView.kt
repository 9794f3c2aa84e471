/*
 * Shows a playlist owner's name next to a badged profile image. The constructor inflates a layout
 * whose child views are reached through bindView, and setOwner writes a Profile into both of them.
 */
package com.zentevio.playlist.details.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zentevio.R
import com.zentevio.extensions.bindView
import com.zentevio.profile.Profile
import com.zentevio.profile.view.BadgedSmallProfileImageView

class PlaylistOwnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The ids used here belong to the layout inflated in init.
     */
    private val ownerNameTextView: TextView by bindView(R.id.ownerNameView)

    private val ownerImageView: BadgedSmallProfileImageView by bindView(R.id.ownerImageView)

    init {
        // Attaches the layout's children to this view, so the bound ids exist before setOwner is
        // called.
        inflate(context, R.layout.playlist_owner, this)
    }

    fun setOwner(owner: Profile) {
        ownerNameTextView.text = owner.name
        ownerImageView.setProfile(owner)
    }
}
