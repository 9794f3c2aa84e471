/*
 * Base for the playlist details fragments, which all share one activity-scoped
 * PlaylistDetailsViewModel2. In onViewCreated it sets the action bar title resource, reads the
 * sourceScreen argument, and passes the screen-view reporter and the RxSubscriber to lifecycle.a.
 * The reporter gets a lambda that calls createScreenViewEvent. onCreateView registers a back
 * callback, whose initial enabled flag comes from the constructor, on the view lifecycle owner.
 * That callback routes to onBackPressed, which by default calls popOrFinish. Subclasses override
 * the open hooks for events, titles and back handling.
 */
package com.zentevio.playlist.details.ui

import X.p_2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.b_2
import com.zentevio.R
import com.zentevio.activity.BaseActivity
import com.zentevio.reactive.RxSubscriber
import com.zentevio.reporting.ScreenViewEventReporter
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.amplitude.events.ScreenViewEvent
import com.zentevio.util.MenuUtils

abstract class BasePlaylistFragment(
    layoutId: Int,
    private val backPressEnabled: Boolean,
) : Fragment(layoutId) {
    /**
     * This holds UNKNOWN's event name until readSourceScreen runs in onViewCreated.
     */
    private var sourceScreen = EventName.UNKNOWN.eventName
    protected val viewModel: PlaylistDetailsViewModel2 by activityViewModels()

    private val screenViewReporter = ScreenViewEventReporter(createEvent = { createScreenViewEvent() })
    private val subscriber = RxSubscriber()

    protected open fun getNavigationIconRes(): Int = 2131231570

    protected open fun onBackPressed() {
        popOrFinish()
    }

    protected fun popOrFinish() {
        // The activity is finished only when the controller's W call returns false. A detached
        // fragment has no activity, so nothing is finished then.
        if (!b_2.a(this).W()) {
            activity?.finish()
        }
    }

    private fun registerBackCallback() {
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(backPressEnabled) {
                override fun d() = onBackPressed()
            },
        )
    }

    protected fun setToolbarSubtitle(title: String?) {
        (activity as BaseActivity).toolbar.subtitle = title
    }

    protected fun updateSubtitle(title: String?) {
        // Only a non-null subtitle first passes the toolbar to p_2.a. A null subtitle is still set
        // on the toolbar.
        if (title != null) {
            p_2.a((activity as BaseActivity).toolbar)
            setToolbarSubtitle(title)
        } else {
            setToolbarSubtitle(title)
        }
    }

    protected fun setScreenTitle(title: String) {
        activity?.title = title
    }

    protected open fun setActionBarTitleRes(title: Int) {
        val context = requireActivity() as AppCompatActivity
        context.supportActionBar?.w(title)
    }

    private fun readSourceScreen() {
        // A missing arguments bundle or a missing key both fall back to UNKNOWN's event name.
        sourceScreen = arguments?.getString("sourceScreen") ?: EventName.UNKNOWN.eventName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        registerBackCallback()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        MenuUtils.setItemVisible(menu, R.id.menu_item_options, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitleRes(getNavigationIconRes())
        readSourceScreen()
        lifecycle.a(screenViewReporter)
        lifecycle.a(subscriber)
    }

    protected open fun createScreenViewEvent(): ScreenViewEvent? = null

    protected open fun getEventName(): EventName = EventName.UNKNOWN

    protected fun getSourceScreen(): String = sourceScreen

    protected fun getSubscriber(): RxSubscriber = subscriber
}
