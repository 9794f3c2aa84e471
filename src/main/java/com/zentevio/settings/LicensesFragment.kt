/*
 * Lists bundled licenses. On view creation it inflates one item per entry of two parallel string
 * arrays into a container, then sets up a text link that opens the Apache License page in a
 * browser. populateLicenses must run after the binding is available, which onViewCreated ensures.
 */
package com.zentevio.settings

import viewbinding.viewBinding
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zentevio.R
import com.zentevio.databinding.FragmentLicensesBinding
import com.zentevio.util.BrowserUtils

class LicensesFragment : Fragment(R.layout.fragment_licenses) {

    private val binding by viewBinding(FragmentLicensesBinding::bind)

    /**
     * The first argument fills license_title and the second fills license_text; populateLicenses
     * passes the title then the contents, so each lands in its matching view despite the parameter
     * names.
     */
    private fun createLicenseView(license: String, title: String): View {
        // Inflates with the container as parent for layout params but attachToRoot false, because
        // addView attaches it afterwards.
        val root = layoutInflater.inflate(R.layout.license_item, binding.licensesContainer, false)
        root.findViewById<TextView>(R.id.license_title)!!.text = license
        root.findViewById<TextView>(R.id.license_text)!!.text = title
        return root
    }

    private fun populateLicenses() {
        binding.licensesContainer.apply {
            val titles: Array<String> = resources.getStringArray(R.array.license_titles)
            val licenses: Array<String> = resources.getStringArray(R.array.license_contents)

            // Iterates over the titles only, so the contents array needs at least as many entries
            // or licenses[i] throws; extra contents entries are ignored.
            for (i in titles.indices) {
                addView(createLicenseView(titles[i], licenses[i]))
            }
        }
    }

    private fun setupApacheLink() {
        binding.apacheLicenseLink.apply {
            text = "http://www.apache.org/licenses/LICENSE-2.0"
            // The handler receives this TextView so it can use its context to open the browser.
            setOnClickListener { onApacheLinkClick(this, it) }
        }
    }

    private fun onApacheLinkClick(view: TextView, @Suppress("UNUSED_PARAMETER") v: View) {
        BrowserUtils.openUrl(view.context, "http://www.apache.org/licenses/LICENSE-2.0")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(getString(R.string.main_settings_title_licenses))

        populateLicenses()
        setupApacheLink()
    }
}
