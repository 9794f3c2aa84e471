/*
 * Drives the account-creation screen from the view model's DataState stream. Success logs an
 * analytics event and moves on to the initial-purchase offer flow. An error is tracked and shown
 * in one of two lazily built dialogs, and a reset dismisses whichever dialog is current. Only one
 * dialog is shown at a time, because showDialog dismisses the previous one. Dismissing the generic
 * dialog or cancelling the email-exists dialog calls resetState, and that reset is what then
 * closes the current dialog through handleState.
 */
package com.zentevio.signup

import datastate.DataState
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.zentevio.R
import com.zentevio.activity.signin.SocialSignInActivity
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.AmplitudeEvent
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.amplitude.events.SignUpEventTagger
import com.zentevio.reporting.amplitude.events.signup.InvalidEmailEvent
import com.zentevio.util.UiUtils
import insets.applySystemBarInsets

class CreateAccountActivity : AppCompatActivity(R.layout.activity_create_account) {

    private val viewModel by viewModels<CreateAccountViewModel>()
    /**
     * Holds the last dialog shown, so it can be dismissed before another is shown and when the
     * state resets.
     */
    private var currentDialog: Dialog? = null
    /**
     * Built once on first use and reused for later errors. The positive button continues to the
     * set-password path, and cancel resets the view-model state.
     */
    private val emailExistsDialog by lazy {
        AlertDialog.Builder(this)
            .setTitle(R.string.create_account_email_exists_title)
            .setMessage(R.string.create_account_email_exists_body)
            .setPositiveButton(
                R.string.setup_password
            ) { _, _ ->
                navigateAfterSignUp(
                    EventName.SIGN_UP_SET_PASSWORD_SCREEN
                )
            }
            .setNegativeButton(R.string.cancel) { _, _ -> viewModel.resetState() }
            .create()
    }
    private val genericErrorDialog by lazy {
        AlertDialog.Builder(this)
            .setTitle(R.string.create_account_error_title)
            .setMessage(R.string.create_account_error_body)
            .setPositiveButton(R.string.ok_button_title) { _, _ -> }
            .setOnDismissListener { viewModel.resetState() }
            .create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.fragmentHost)
            .applySystemBarInsets(
                handleNavBar = true
            )
        // The observer is tied to this activity's lifecycle, so state changes are handled only
        // while it is active.
        viewModel.getState().observe(this) {
            handleState(it)
        }
    }

    private fun navigateAfterSignUp(event: EventName) {
        // When started from the log-in screen, going back returns there. Otherwise this activity
        // finishes and social sign-in opens, tagged with the event's name as its source screen.
        if (isFromLogIn()) {
            onBackPressed()
        } else {
            finish()
            Intent(this, SocialSignInActivity::class.java).apply {
                UiUtils.setSourceScreen(this, event.eventName)
                startActivity(this)
            }
        }
    }

    private fun goToOfferFlow() {
        // Finishing first takes this activity off the back stack, so back from the offer flow does
        // not return here.
        finish()
        OfferSubActivity.createIntent(this, OfferSubFlow.InitialPurchase).apply {
            UiUtils.setSourceScreen(this, EventName.SIGN_UP_SET_PASSWORD_SCREEN.eventName)
            startActivity(this)
        }
    }

    /**
     * Compares the source-screen extra of the intent that started this activity.
     */
    private fun isFromLogIn() = UiUtils.getSourceScreen(intent) == EventName.LOG_IN_MAIN_SCREEN.eventName

    /**
     * The three checks are separate ifs, not else-ifs, so each state is tested against all of
     * them. On success, data must be a non-null String or the cast throws.
     */
    private fun handleState(authDataState: DataState) {
        if (authDataState.isSuccess()) {
            val email = authDataState.data!! as String
            logSignUpSuccess()
            goToOfferFlow()
        }
        authDataState.error?.let {
            handleError(it)
        }
        if (authDataState.isReset()) {
            currentDialog?.dismiss()
        }
    }

    private fun logSignUpSuccess() {
        AmplitudeEvent(EventName.SIGN_UP_SET_PASSWORD_CREATION_SUCCESSFUL).apply {
            SignUpEventTagger.tag(this)
            AmplitudeTracker.track(this)
        }
    }

    private fun handleError(e: Throwable) {
        // Only AccountExistsException gets the email-exists dialog and event; any other throwable
        // is tracked and shown as a generic error.
        when (e) {
            is AccountExistsException -> {
                AmplitudeTracker.track(InvalidEmailEvent.emailExists())
                showDialog(emailExistsDialog)
            }
            else -> {
                AmplitudeTracker.track(
                    InvalidEmailEvent.generic(
                        EventName.SIGN_UP_SET_PASSWORD_SCREEN.eventName
                    )
                )
                showDialog(genericErrorDialog)
            }
        }
    }

    private fun showDialog(dialog: Dialog) {
        // Dismisses the previous dialog first, so re-showing the same lazy dialog, or switching
        // between the two, never leaves two open.
        currentDialog?.dismiss()
        currentDialog = dialog
        dialog.show()
    }
}
