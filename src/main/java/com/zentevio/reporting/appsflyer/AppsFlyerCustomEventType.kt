/*
 * Names the custom attribution events, each carrying the event string sent to AppsFlyer.
 */
package com.zentevio.reporting.appsflyer

enum class AppsFlyerCustomEventType(val eventName: String) {
    EVENT_FIRST_LAUNCH("Install"),
    EVENT_APP_OPEN("App Open"),
    EVENT_LOGIN("Login"),
    EVENT_START_CHECKOUT("Start Checkout"),
    EVENT_ADD_BILLING("Add Billing")
}
