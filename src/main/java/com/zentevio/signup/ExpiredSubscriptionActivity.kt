/*
 * Shows a paywall screen to a signed-in user whose subscription has lapsed, and offers renewal or
 * an exit that signs the user out. onCreate builds the view and wires the toolbar and renew
 * button. If the settings flag requires it, onCreate signs the user out and closes the screen at
 * once. Backing out always signs out before closing, while renew hands off to the purchase flow
 * without signing out. Each resume logs a screen view, and renew logs an action event.
 */
package com.zentevio.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zentevio.R
import com.zentevio.login.LoginManager
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.AmplitudeActionEvent
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.amplitude.events.ScreenViewEvent
import com.zentevio.util.AppSettings
import com.zentevio.util.dependencies.DependenciesManager
import com.zentevio.util.UiUtils
import databinding.ExpiredSubscriptionBinding
import insets.fitsSystemWindows

class ExpiredSubscriptionActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, ExpiredSubscriptionActivity::class.java)
    }

    /**
     * Serves as the source-screen name for both the renew action event and the purchase intent.
     */
    private val eventName = EventName.LOG_IN_PAYWALL.eventName
    private val loginManager: LoginManager = DependenciesManager.get().loginManager
    private lateinit var binding: ExpiredSubscriptionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.deep_matte_bkg2)
        binding = ExpiredSubscriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.fitsSystemWindows(bottomPadding = true)
        // The toolbar arrow goes through onBackPressed, so it also signs the user out.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.renewButton.setOnClickListener { openOfferSub() }
        if (AppSettings.isSignOutRequired()) {
            loginManager.signOut(this)
            finish()
        }
    }

    override fun onBackPressed() {
        loginManager.signOut(this)
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        AmplitudeTracker.track(
            ScreenViewEvent(
                EventName.LOG_IN_PAYWALL,
                EventName.UNKNOWN.eventName
            )
        )
    }

    private fun openOfferSub() {
        AmplitudeTracker.track(
            AmplitudeActionEvent(
                EventName.LOG_IN_RENEW_NOW,
                eventName,
            )
        )
        val offerSubIntent = OfferSubActivity.createIntent(
            this,
            OfferSubFlow.InitialPurchase
        )
        UiUtils.setSourceScreen(offerSubIntent, eventName)
        startActivity(offerSubIntent)
        // Closing with finish rather than onBackPressed skips the sign-out, so the session stays
        // active for the purchase flow.
        finish()
    }
}
