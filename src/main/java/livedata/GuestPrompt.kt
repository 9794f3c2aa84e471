package livedata

/** The view models' one-off events (each reaches the screen once): the app's SingleLiveEvent. */
typealias GuestPrompt = re.SingleLiveEvent<Any>
