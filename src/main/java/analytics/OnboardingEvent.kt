package analytics

/**
 * The artists step was done: the screen it was done on, how many artists were picked, how many of them
 * were added on the step (searched for), and how many were among the related artists it loaded.
 */
class OnboardingEvent(source: String, totalArtists: Int, newArtists: Int, relatedArtists: Int) :
    AnalyticsEvent("Onboarding - Artists Picked") {
    init {
        addAttribute("source", source)
        addAttribute("totalArtists", totalArtists.toString())
        addAttribute("newArtists", newArtists.toString())
        addAttribute("relatedArtists", relatedArtists.toString())
    }
}
