package mj

import analytics.AnalyticsEvent

/** An onboarding step's picks were submitted: the step's screen and how many items were picked. */
class OnboardSubmitEvent(screenName: String, selectedCount: Int) : AnalyticsEvent("Onboarding - Submit") {
    init {
        addAttribute("screenName", screenName)
        addAttribute("selectedCount", selectedCount.toString())
    }
}
