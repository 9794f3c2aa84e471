package com.zentevio.onboard

import androidx.lifecycle.ViewModel
import re.SingleLiveEvent

/** The onboarding host screen's model: the messages its steps ask it to show (string resources). */
class OnboardHostViewModel : ViewModel() {
    private val messages = SingleLiveEvent<Int>()

    fun messageEvent(): SingleLiveEvent<Int> = messages
}
