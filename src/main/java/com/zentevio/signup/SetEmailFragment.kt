/*
 * Collects the sign-up email and moves to the password screen. Every edit is stored through the
 * activity-scoped CreateAccountViewModel, and the next button is enabled only while the field is
 * not empty. A next tap checks the text with isValidEmail. On success the error text is hidden,
 * the outline colour is reset and the user goes to setPasswordFragment; on failure an
 * invalid-email event is tracked and the error styling is shown. A screen-view event is tracked on
 * each resume.
 */
package com.zentevio.signup

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.zentevio.R
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.amplitude.events.ScreenViewEvent
import com.zentevio.reporting.amplitude.events.signup.InvalidEmailEvent
import databinding.FragmentSetEmailBinding
import viewbinding.viewBinding

class SetEmailFragment : Fragment(R.layout.fragment_set_email) {

    /**
     * Scoped to the host activity, so fragments of the same activity, such as SetPasswordFragment,
     * get this same instance.
     */
    private val viewModel: CreateAccountViewModel by activityViewModels()
    private val binding: FragmentSetEmailBinding by viewBinding(FragmentSetEmailBinding::bind)

    private fun submitEmail() {
        val email = binding.editUserName.text.toString()

        // Validates the field's current text directly rather than a value read back from the view
        // model.
        if (viewModel.isValidEmail(email)) {
            // INVISIBLE rather than GONE keeps the error text's space, so the layout does not jump
            // when it toggles.
            binding.errorTextView.visibility = View.INVISIBLE
            binding.emailLayout.setBoxStrokeColor(
                ContextCompat.getColor(requireContext(), R.color.signup_input_stroke)
            )
            findNavController().navigate(R.id.setPasswordFragment)
        } else {
            // Invalid input keeps the user on this screen; only the event and the error styling
            // follow.
            AmplitudeTracker.track(InvalidEmailEvent.invalidEmail())
            binding.errorTextView.visibility = View.VISIBLE
            binding.emailLayout.setBoxStrokeColor(
                ContextCompat.getColor(requireContext(), R.color.signup_input_stroke_error)
            )
        }
    }

    private fun onBackClick() {
        activity?.onBackPressed()
    }

    private fun onNextClick() {
        submitEmail()
    }

    private fun updateNextButton() {
        // An empty field disables next, so submitEmail runs only with at least one character.
        binding.nextButton.isEnabled = binding.editUserName.text.toString().isNotEmpty()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning here from the password screen tracks the view again.
        AmplitudeTracker.track(
            ScreenViewEvent(
                EventName.SIGN_UP_SET_EMAIL_SCREEN,
                viewModel.currentScreenName()
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { onBackClick() }
        binding.editUserName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.setEmail(s.toString())
                updateNextButton()
            }
        })
        binding.nextButton.setOnClickListener { onNextClick() }
    }
}
