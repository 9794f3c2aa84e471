package com.zentevio.onboard

/** Where an onboarding step sends the member. */
sealed class OnboardingNavigation {
    /** On to the next step, with the ids picked on the step that is left. */
    data class Next(val selectedIds: List<String>, val screenName: String) : OnboardingNavigation()
}
