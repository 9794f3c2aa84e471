/*
 * Header for a playlist details screen: it inflates its layout into itself and shows or hides
 * child views according to whether the values passed in are null. The setters do not depend on
 * each other and can be called in any order.
 */
package com.zentevio.playlist.details.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.zentevio.profile.Profile
import q5.PlaylistHeaderBinding

class PlaylistHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding = PlaylistHeaderBinding.inflate(
        LayoutInflater.from(context),
        this,
    )

    fun setOnFollowClickListener(listener: OnClickListener?) {
        // Passing a null listener hides the follow button, so a caller that does not handle
        // following removes the control instead of leaving a dead button.
        binding.followButton.isVisible = listener != null
        binding.followButton.setOnClickListener(listener)
    }

    fun setOnOwnerClickListener(listener: OnClickListener?) {
        binding.ownerView.setOnClickListener(listener)
    }

    fun setDescription(description: String?) {
        binding.descriptionTextView.isVisible = description.isNullOrEmpty().not()
        binding.descriptionTextView.text = description
    }

    fun setIsFollowing(isFollowing: Boolean?) {
        // A null state is treated as not following.
        binding.followButton.setFollowState(isFollowing ?: false)
    }

    fun setOwner(owner: Profile?) {
        binding.ownerView.isVisible = owner != null
        // A null owner only hides the view, so it keeps whatever owner it last showed.
        owner?.let { binding.ownerView.setOwner(owner) }
    }
}
