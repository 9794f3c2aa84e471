/*
 * Shows the subscription offer with two buttons. Subscribing asks the in-app billing service for a
 * buy intent for the configured subscription SKU and launches it. Declining opens the home screen
 * with the screen-view source this activity was started with, then closes the offer. createIntent
 * builds the intent that opens the offer and carries the flow's name as an extra.
 */
package com.zentevio.signup

import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.RemoteException
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.android.vending.billing.IInAppBillingService
import com.zentevio.R
import com.zentevio.iab.IABManager
import com.zentevio.util.UiUtils

/**
 * The subscription offer: the new (or lapsed) member may buy the subscription through the app
 * store's in-app billing, or go on without it.
 */
class OfferSubActivity : AppCompatActivity(R.layout.activity_offer_sub) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireViewById<Button>(R.id.offer_sub_subscribe).setOnClickListener { startPurchase() }
        requireViewById<Button>(R.id.offer_sub_not_now).setOnClickListener {
            UiUtils.openHome(this, UiUtils.getScreenViewSource(intent))
            // Finishing takes the offer off the back stack, so Back from home does not lead to it
            // again.
            finish()
        }
    }

    /** Asks the store for the purchase of the offered subscription; a store that can't sell says so. */
    private fun startPurchase() {
        // The buy intent is kept only when the answer's RESPONSE_CODE equals the billing OK code;
        // a null answer, any other code, a missing BUY_INTENT entry or a RemoteException all leave
        // it null.
        val buyIntent: PendingIntent? = try {
            IInAppBillingService.Stub.asInterface(null)
                .getBuyIntent(BILLING_API_VERSION, packageName, getString(R.string.config_subscription_sku), TYPE_SUBSCRIPTION, null)
                ?.takeIf { it.getInt("RESPONSE_CODE") == IABManager.BILLING_RESPONSE_RESULT_OK }
                ?.getParcelable("BUY_INTENT")
        } catch (e: RemoteException) {
            null
        }
        // Without a buy intent the member sees the unavailable dialog, whose OK button only
        // dismisses it, and the offer stays open.
        if (buyIntent == null) {
            AlertDialog.Builder(this)
                .setTitle(R.string.offer_sub_unavailable_title)
                .setMessage(R.string.offer_sub_unavailable_message)
                .setPositiveButton(R.string.ok, null)
                .show()
        } else {
            // The store's purchase screen is launched with REQUEST_PURCHASE, so its result returns
            // to this activity under that request code.
            startIntentSenderForResult(buyIntent.intentSender, REQUEST_PURCHASE, null, 0, 0, 0)
        }
    }

    companion object {
        private const val EXTRA_FLOW = "com.zentevio.signup.OfferSubActivity.FLOW"
        /**
         * Version 3 and the "subs" type are passed to getBuyIntent so that the SKU is requested as
         * a subscription rather than a one-time item.
         */
        private const val BILLING_API_VERSION = 3
        private const val TYPE_SUBSCRIPTION = "subs"
        private const val REQUEST_PURCHASE = 4711

        @JvmStatic
        fun createIntent(context: Context, flow: OfferSubFlow): Intent =
            Intent(context, OfferSubActivity::class.java).putExtra(EXTRA_FLOW, flow.name)
    }
}
