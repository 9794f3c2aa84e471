package com.zentevio.onboard

import o.ImageSource

/**
 * One row of an onboarding step's list (a genre or an artist): its name, its content id, whether it is
 * picked, and its picture.
 */
data class OnboardItem(
    val nameState: String?,
    val artistId: String,
    val selectionState: SelectableItemState,
    val imageUrlState: ImageSource,
)

/** The artists step's name for its rows. */
typealias FragmentYourPlanTabBinding = OnboardItem
