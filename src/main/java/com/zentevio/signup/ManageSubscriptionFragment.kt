/*
 * Shows the manage-subscription screen from the plan state of a view model shared with the
 * activity. onViewCreated observes three streams. Plan state rebuilds the list. Dialog events open
 * a plan dialog. Offer events move to the offer screen. Tapping a plan goes through the view
 * model, which then emits the dialog event, and the dialog's choice calls changePlan. The dialog
 * field is shared by showCancelDialog and onDestroyView so the open dialog can be closed with the
 * view.
 */
package com.zentevio.signup

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.android.billingclient.api.Purchase
import com.zentevio.R
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.AmplitudeEvent
import com.zentevio.reporting.amplitude.events.AttributeFormat
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.amplitude.events.SignUpEventTagger
import com.zentevio.ui.dataload.LoadState
import com.zentevio.util.dependencies.DependenciesManager
import components.buttonView
import components.spaceView
import databinding.FragmentManageSubscriptionBinding
import errorstate.errorView
import loading.loadingView
import viewbinding.viewBinding

class ManageSubscriptionFragment : Fragment(R.layout.fragment_manage_subscription) {

    /**
     * Scoped to the activity, so this fragment shares one instance with the activity's other
     * fragments, and its state outlives this view.
     */
    private val viewModel: YourPlanViewModel by activityViewModels()
    private val binding by viewBinding(FragmentManageSubscriptionBinding::bind)
    /**
     * Null when no dialog has been shown or after onDestroyView.
     */
    private var dialog: Dialog? = null

    private fun navigateToOffer(purchase: Purchase, option: ProductPlan) {
        // Any exception is swallowed: navigate throws if the action is not valid from the current
        // destination, and first() below throws on an empty product list.
        try {
            findNavController().navigate(
                ManageSubscriptionFragmentDirections.toOffer(
                    OfferSubFlow.ManageSubscription,
                    purchase.purchaseToken,
                    purchase.products.first(),
                    option.productId()
                )
            )
        } catch (e: Exception) {
            // Navigation failures are ignored
        }
    }

    private fun handleSubscriptionItem(option: PlanOption) {
        // The dialog is not opened here; it opens only when the view model emits on
        // planDialogEvent.
        viewModel.selectOption(option)
        viewModel.requestPlanDialog(option)
    }

    private fun handlePurchase(result: OfferRequest?) {
        // A null result does nothing.
        result?.let { purchaseResult ->
            navigateToOffer(purchaseResult.purchase(), purchaseResult.plan())
        }
    }

    private fun renderState(state: PlansUiState) {
        // All models are rebuilt on each state; the ids let the list match old and new rows.
        binding.recyclerView.withModels {
            when (state.loadState()) {
                is LoadState.Loading -> {
                    loadingView {
                        id("Loading")
                    }
                }
                is LoadState.Error -> {
                    errorView {
                        id("Error")
                        retryClickListener { _ ->
                            onRetryClick()
                        }
                    }
                }
                else -> {
                    // Ids come from key(), so two options with the same key would clash.
                    state.forEach {
                        planOptionItem {
                            id(it.key())
                            item(it)
                            clickListener { model, _, _, _ ->
                                handleSubscriptionItem((model as PlanOptionItemModel_).item())
                            }
                        }
                    }

                    spaceView {
                        id("Space")
                        heightRes(R.dimen.space_section)
                    }

                    // The cancel button appears only in the loaded branch, never while loading or
                    // on error.
                    buttonView {
                        id("Cancel button")
                        textRes(R.string.cancel)
                        clickListener { _ ->
                            trackCancelEvent()
                            viewModel.cancelSubscription(requireActivity())
                        }
                    }
                }
            }
        }
    }

    private fun onRetryClick() {
        viewModel.reload()
    }

    private fun trackCancelEvent() {
        // Network state is read when the button is tapped, not when the screen opened.
        val isOnline = DependenciesManager.get().getNetworkState().isOnline()
        val event = AmplitudeEvent(EventName.SETTINGS_MANAGE_SUBSCRIPTION_CANCEL)
        event.addAttribute(
            "isOnline",
            AttributeFormat.booleanValue(isOnline)
        )
        AmplitudeTracker.track(event)
    }

    private fun trackCompletePurchase(plan: ProductPlan) {
        val event = AmplitudeEvent(
            EventName.SETTINGS_MANAGE_SUBSCRIPTION_COMPLETE_PURCHASE,
            screenEventName.eventName
        )
        SignUpEventTagger.tagProduct(event, plan.name(), plan.price())
        SignUpEventTagger.tagPeriod(event, plan.period())
        AmplitudeTracker.track(event)
    }
    private fun showCancelDialog(option: PlanOption) {
        val context = requireContext()
        dialog = PlanDialogConfig(
            context = context,
            primaryPlan = option.primaryPlan(),
            alternativePlan = option.alternativePlan(),
            purchase = viewModel.currentPurchase()
        ) { plan ->
            dialog?.dismiss()
            trackCompletePurchase(plan)
            viewModel.changePlan(requireActivity(), plan)
        }.show()
        // Set after show(); it reports every close, whether by choice, back press or tapping
        // outside.
        dialog?.setOnDismissListener {
            viewModel.onDialogDismissed()
        }
    }


    private val screenEventName: EventName
        get() = EventName.SETTINGS_MANAGE_SUBSCRIPTION_SCREEN

    override fun onDestroyView() {
        // The listener is removed first so that closing the dialog during teardown does not reach
        // the view model as a user dismissal.
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        binding.recyclerView.setItemSpacingRes(R.dimen.dim32)

        // Bound to viewLifecycleOwner, so rendering stops when the view is destroyed and never
        // touches a released binding.
        viewModel.plansState().observe(viewLifecycleOwner) { state ->
            renderState(state)
        }

        viewModel.planDialogEvent().observe(viewLifecycleOwner) { option ->
            showCancelDialog(option)
        }

        viewModel.offerEvent().observe(viewLifecycleOwner) { result ->
            handlePurchase(result)
        }
    }
}
