package com.torraria.service.network.types.v3

/**
 * Result of an eligibility check
 *
 * @property isEligible True if eligible
 */
data class EligibilityResponse(
    val isEligible: Boolean = false
)
