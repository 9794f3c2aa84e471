package com.zentevio.tunemymusic

import com.torraria.service.network.types.v3.Subscription

/**
 * Whether the member may move a library in from another service (the transfer card shows), and the
 * days of the trial left to do it in (0 outside a trial).
 */
data class TransferEligibilityStatus(val enabled: Boolean, val daysRemaining: Int)

/** A suspended subscription can't take a transfer. */
fun Subscription.toTransferEligibilityStatus() = TransferEligibilityStatus(
    enabled = !isSuspended,
    daysRemaining = if (isTrial) trialLengthDays.toInt() else 0
)
