/*
 * Shows one tab of plan choices, and the constructor flag fixes for good whether the tab binds
 * family or individual plans. Both LiveData come from a YourPlanViewModel scoped to the activity,
 * so every tab shares one pay-yearly value. Plans flow from getPlans into bindPlans and then into
 * basePlanView. Switch toggles go back into getPayYearly, whose observer pushes the value into the
 * view through setYearly.
 */
package com.zentevio.signup

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.zentevio.R
import com.zentevio.databinding.FragmentYourPlanTabBinding
import viewbinding.viewBinding

abstract class YourPlanTabFragment(private val yearly: Boolean) :
    Fragment(R.layout.fragment_your_plan_tab) {

    private val binding: FragmentYourPlanTabBinding by viewBinding(
        FragmentYourPlanTabBinding::bind
    )
    private val viewModel: YourPlanViewModel by activityViewModels()

    private fun updateYearly(isYearly: Boolean) {
        binding.basePlanView.setYearly(isYearly)
    }

    private fun onPayYearlyChanged(yearly: Boolean) {
        // The view's switch listener writes here, and the observer in onViewCreated then sends the
        // same value back into setYearly.
        viewModel.getPayYearly().value = yearly
    }

    private fun onPlansChanged(plans: PlansUiState) {
        updatePlans(plans)
    }

    private fun bindPlans(plans: PlansUiState) {
        // Returning here leaves basePlanView exactly as the layout defines it.
        if (viewModel.shouldHidePlans()) return
        val selectedPlan = if (yearly) {
            plans.getFamilyPlans()
        } else {
            plans.getIndividualPlans()
        }
        if (selectedPlan == null) return
        val basePlan = selectedPlan.getBasePlan() ?: return

        with(binding.basePlanView) {
            isVisible = true
            // The listener is set again on every plans emission, and each new one replaces the
            // last.
            setOnPayYearlyChanged { yearly -> this@YourPlanTabFragment.onPayYearlyChanged(yearly) }
            // The constructor flag doubles as showFamily, and the yearly plan may be null.
            bindPlans(basePlan, selectedPlan.getYearlyPlan(), yearly)
        }
    }

    private fun updatePlans(plans: PlansUiState) {
        bindPlans(plans)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This observer is registered before the plans one, so the switch already holds the shared
        // value when plans are first bound and the right price is shown.
        viewModel.getPayYearly().observe(viewLifecycleOwner, ::updateYearly)
        viewModel.getPlans().observe(viewLifecycleOwner, ::onPlansChanged)
    }
}
