/*
 * Collects the sign-up password and starts the next sign-up step. Edits are stored through
 * setPassword and gate the next button. A next tap validates the text and recolours the message
 * and the outline to match. Only when the password is valid does it tag and track a sign-up-start
 * event and call proceedToNextStep. The view model's passwordState stream, observed for the view's
 * lifetime, drives the loading look of the next button; this screen itself never navigates
 * forward.
 */
package com.zentevio.signup

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.zentevio.R
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.AmplitudeEvent
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.amplitude.events.ScreenViewEvent
import com.zentevio.reporting.amplitude.events.SignUpEventTagger
import databinding.FragmentSetPasswordBinding
import datastate.DataState
import viewbinding.viewBinding

class SetPasswordFragment : Fragment(R.layout.fragment_set_password) {

    private val viewModel: CreateAccountViewModel by activityViewModels()
    private val binding: FragmentSetPasswordBinding by viewBinding(FragmentSetPasswordBinding::bind)

    private fun applyState(state: DataState) {
        // While loading, the label is blanked and the progress bar shown; any other state restores
        // the label and removes the bar with GONE.
        binding.nextButton.text = if (state.isLoading()) "" else getString(R.string.signup_next)
        binding.progressBar.visibility = if (state.isLoading()) View.VISIBLE else View.GONE
    }

    private fun submitPassword() {
        val password = binding.editPassword.text.toString()

        val isValid = viewModel.isValidPassword(password)
        // Both colours are set on every submit, so after a failure a valid password switches the
        // message back from the error colour to blue.
        val textColor = if (isValid) R.color.rs_blue else R.color.rs_softblood_error
        val boxStrokeColor = if (isValid) R.color.signup_input_stroke else R.color.signup_input_stroke_error

        binding.passwordMessage.setTextColor(requireContext().getColor(textColor))
        binding.passwordLayout.setBoxStrokeColor(requireContext().getColor(boxStrokeColor))

        if (isValid) {
            // The second argument is the password screen's event name string.
            val event = AmplitudeEvent(
                EventName.SIGN_UP_SET_PASSWORD_SIGN_UP_START,
                EventName.SIGN_UP_SET_PASSWORD_SCREEN.eventName
            )
            // Tagged before tracking, so whatever SignUpEventTagger does to the event happens
            // before it is sent.
            SignUpEventTagger.tag(event)
            AmplitudeTracker.track(event)
            // Reached only for a valid password; an invalid one just keeps the error colours.
            viewModel.proceedToNextStep()
        }
    }

    private fun onBackClick() {
        // Pops this fragment off the navigation back stack, whereas the email screen hands back to
        // the activity's back handling.
        findNavController().popBackStack()
    }

    private fun onNextClick() {
        submitPassword()
    }

    private fun onStateChanged(state: DataState) = applyState(state)

    private fun updateNextButton() {
        binding.nextButton.isEnabled = binding.editPassword.text.toString().isNotEmpty()
    }

    override fun onResume() {
        super.onResume()
        // The previous screen is fixed as the email screen here, not asked from the view model as
        // on the email screen.
        AmplitudeTracker.track(
            ScreenViewEvent(
                EventName.SIGN_UP_SET_PASSWORD_SCREEN,
                EventName.SIGN_UP_SET_EMAIL_SCREEN.eventName
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { onBackClick() }
        binding.editPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.setPassword(s.toString())
                updateNextButton()
            }
        })
        binding.nextButton.setOnClickListener { onNextClick() }

        // Bound to viewLifecycleOwner, so updates stop with the view's lifecycle and applyState
        // does not touch the binding of a destroyed view.
        viewModel.passwordState().observe(viewLifecycleOwner, ::onStateChanged)
    }
}
