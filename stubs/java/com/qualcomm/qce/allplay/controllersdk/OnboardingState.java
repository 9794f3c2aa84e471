// Stand-in for the speakers SDK's device side (the AllPlay controller library, which talks to the
// speakers over the network through its native part): a device's onboarding state.
package com.qualcomm.qce.allplay.controllersdk;

public enum OnboardingState { NOT_ONBOARDED, ONBOARDING, ONBOARDED, FAILED }
