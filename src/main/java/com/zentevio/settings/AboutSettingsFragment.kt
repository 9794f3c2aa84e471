/*
 * Shows the About settings screen: a version header, an optional branded logo, and rows for rating
 * the app, privacy policy, terms, licenses and debug settings. onViewCreated sets each row's
 * visibility and click handler. The handlers then either fire a store intent, open a web URL
 * tagged with the account language, navigate to the licenses screen or open debug settings. The
 * rate, privacy and terms rows are shown only while the offline controller reports online. A
 * hidden debug row is revealed by repeated taps on the version header, counted in fragment state.
 */
package com.zentevio.settings

import directions.SettingsDirections
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.zentevio.R
import com.zentevio.RhapsodyApplication
import com.zentevio.databinding.FragmentSettingsAboutBinding
import com.zentevio.util.HttpConnectionManager
import com.zentevio.util.UiUtils
import com.zentevio.util.dependencies.DependenciesManager
import com.zentevio.reporting.EventReporter
import com.zentevio.util.Logger
import viewbinding.viewBinding

class AboutSettingsFragment : Fragment(R.layout.fragment_settings_about) {

    /**
     * Counts version taps since the last reveal; it lives in this fragment instance, so a newly
     * created fragment starts again from zero.
     */
    private var clickCount: Int = 0
    private val man = DependenciesManager.get()
    /**
     * Used in this class only to log the privacy policy tap.
     */
    private val t: EventReporter = man.getBrazeTracker()
    private val binding by viewBinding(FragmentSettingsAboutBinding::bind)

    private fun enableDebugMode() {
        UiUtils.openDebugSettings(requireContext())
    }

    // Ten taps reveal the debug settings entry.
    private fun onVersionClick(binding: FragmentSettingsAboutBinding, @Suppress("UNUSED_PARAMETER") v: View) {
        clickCount++
        if (clickCount == 10) {
            clickCount = 0
            enableDebugMode()
            binding.debugSettings.visibility = View.VISIBLE
        }
    }

    private fun onRateAppClick(@Suppress("UNUSED_PARAMETER") v: View) {
        openMarketPage(requireContext())
    }

    private fun onPrivacyPolicyClick(@Suppress("UNUSED_PARAMETER") v: View) {
        openPrivacyPolicy()
    }

    private fun onTermsClick(@Suppress("UNUSED_PARAMETER") v: View) {
        openTerms()
    }

    private fun onLicensesClick(@Suppress("UNUSED_PARAMETER") v: View) {
        openLicenses()
    }

    private fun onDebugClick(@Suppress("UNUSED_PARAMETER") v: View) {
        enableDebugMode()
    }

    private fun openMarketPage(context: Context) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // The market scheme needs an app that handles it; if none does, startActivity throws
            // and the catch below logs the failure instead of crashing the screen.
            intent.data = Uri.parse("market://details?id=" + context.packageName)
            startActivity(intent)
        } catch (e: Exception) {
            Logger.logException("AboutSettings", "Failed to process intent.", e)
        }
    }

    private fun launchUrl(url: String) {
        // Any exception from startActivity here reaches the caller.
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(i)
    }

    /**
     * Despite its name, this returns the offline controller's online state; the rate, privacy and
     * terms rows depend on it.
     */
    private fun isSubscribed(): Boolean = man.getOfflineModeController().isOnline()

    /**
     * Adds the current account language as query parameter l, so a language of "en" gives the URL
     * an l=en parameter; the !! throws NullPointerException if appendQueryParameters returns null.
     */
    private fun openWebUrl(url: String) =
            mutableMapOf(Pair("l", DependenciesManager.get().getAccountManager().currentAccount.language))
                    .let { launchUrl(HttpConnectionManager.appendQueryParameters(url, it)!!) }

    private fun openPrivacyPolicy() {
        // The tap is logged before the page opens, so it is recorded even when launching fails;
        // the terms row logs nothing.
        t.logEvent(SettingsScreenTap.PRIVACY_POLICY.event)
        openWebUrl(getString(R.string.privacy_policy_url))
    }

    private fun openLicenses() {
        findNavController().navigate(SettingsDirections.actionToLicenses())
    }

    private fun openTerms() {
        openWebUrl(getString(R.string.terms_url))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(getString(R.string.action_bar_title_about))

        val binding = this.binding
        // Falls back to "unknown" when either the version info or its name is null.
        binding.aboutHeader.versionText.text = getString(R.string.settings_version,
                RhapsodyApplication.getVersionInfo()?.getVersionName() ?: "unknown")
        // Hands the bound views to the handler so it can show the debug row on the tenth tap.
        binding.aboutHeader.versionContainer.setOnClickListener { onVersionClick(binding, it) }

        val appIconResId = RhapsodyApplication.getEnvironment().getBrandedLogoResId()
        // A resource ID of 0 means no branded logo, so the divider and the logo are hidden
        // together.
        if (appIconResId != 0) {
            binding.aboutHeader.divider.visibility = View.VISIBLE
            binding.aboutHeader.brandedAppLogo.run {
                visibility = View.VISIBLE
                setImageResource(appIconResId)
            }
        } else {
            binding.aboutHeader.divider.visibility = View.GONE
            binding.aboutHeader.brandedAppLogo.visibility = View.GONE
        }

        try {
            // getApplicationInfo throws when the store package is absent; the catch logs it, and
            // the rate row keeps its layout visibility with no click listener.
            val applicationInfo = activity?.packageManager?.getApplicationInfo("com.android.vending", 0)
            // The store flavour is compared case-insensitively, so "AmazonApp" also skips the rate
            // row.
            if (applicationInfo != null && "amazonapp".equals(getString(R.string.store), true).not()) {
                binding.rateTheApp.visibility = if (isSubscribed()) View.VISIBLE else View.GONE
                binding.rateTheApp.setOnClickListener { onRateAppClick(it) }
            }
        } catch (e: Exception) {
            Logger.logException("AboutSettings", "Failed to create rate app item.", e)
        }

        binding.privacyPolicy.visibility = if (isSubscribed()) View.VISIBLE else View.GONE
        binding.privacyPolicy.setOnClickListener { onPrivacyPolicyClick(it) }

        binding.termsAndConditions.visibility = if (isSubscribed()) View.VISIBLE else View.GONE
        binding.termsAndConditions.setOnClickListener { onTermsClick(it) }

        // The licenses row is the only row always shown, whatever the online state.
        binding.supportingLibraries.visibility = View.VISIBLE
        binding.supportingLibraries.setOnClickListener { onLicensesClick(it) }

        // isDebugMenuVisible always returns false, so this row starts hidden and appears only
        // through the version taps.
        binding.debugSettings.visibility = if (isDebugMenuVisible()) View.VISIBLE else View.GONE
        binding.debugSettings.setOnClickListener { onDebugClick(it) }
    }

    private fun isDebugMenuVisible() = false
}
