/*
 * Holds a subscription's tier, product, billing and trial details as an immutable value with
 * nested entitlements.
 */
package com.torraria.service.network.types.v3

/**
 * All fields are non-null, so every value must be supplied at construction.
 */
data class Subscription(
  val isTrial: Boolean,
  val isSuspended: Boolean,
  val tierCode: String,
  val state: String,
  val entitlements: Entitlements,
  val billingPartnerCode: String,
  val catalog: String,
  val createDate: String,
  val tierName: String,
  val productCode: String,
  val productName: String,
  val productServiceTerm: String,
  val trialLengthDays: Long,
  val country: String,
  val partnerId: String
)
