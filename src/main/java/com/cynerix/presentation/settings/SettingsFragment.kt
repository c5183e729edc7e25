/*
 * Runs the settings screen and keeps the preferred-source picker's label in step with the view
 * model's preferableSource LiveData. Tapping the info icon opens a dialog. Tapping the picker
 * opens a modal list built from preferableSourceOptions, and the chosen group is sent back to the
 * view model. While that list is open, the picker's end arrow points upward.
 * getPreferredSourceText formats both the current label and each option row, so they always read
 * the same way.
 */
package com.cynerix.presentation.settings

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import com.cynerix.R
import com.cynerix.databinding.FragmentSettingsBinding
import com.cynerix.domain.integration.model.Integration
import com.cynerix.domain.integration.model.IntegrationGroup
import com.cynerix.domain.integration.model.toIntegrationSource
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.dialog.showDialog
import com.cynerix.presentation.common.util.setDrawableEnd
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.sidepandel.setupSidePanelLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : BaseFragment(R.layout.fragment_settings) {

    private val binding by viewBinding { FragmentSettingsBinding.bind(it) }

    internal val viewModel by viewModel<SettingsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSidePanelLayout(binding.toolbar)
        binding.viewModel = viewModel
        // Layout expressions that read LiveData only refresh once a lifecycle owner is set, and
        // they stop with the view.
        binding.lifecycleOwner = viewLifecycleOwner

        val preferredSource = viewModel.preferableSource

        // Observing with the view's lifecycle removes the observer when the view is destroyed, so
        // returning to this screen does not stack duplicate observers.
        preferredSource.observe(viewLifecycleOwner) {
            handleSourceChange(it)
        }

        binding.settingsPreferredSourceInfo.setOnClickListener {
            showPreferableSourceInfoDialog()
        }

        binding.settingsPreferredSourcePicker.setOnClickListener {
            showChangePreferableSourcePopup()
        }
    }

    private fun handleSourceChange(source: Pair<IntegrationGroup, Integration?>?) {
        val sourceText = getPreferredSourceText(source)

        binding.settingsPreferredSourcePicker.text = sourceText
        // The text is empty only when the source is null, so the picker is disabled exactly when
        // there is nothing to show.
        binding.settingsPreferredSourcePicker.isEnabled = sourceText.isNotEmpty()
    }

    private fun showPreferableSourceInfoDialog() {
        showDialog(
            R.string.settings_preferred_source_info_title,
            R.string.settings_preferred_source_info_message,
            "TODO"
        )
    }

    private fun showChangePreferableSourcePopup() {
        val popup = ListPopupWindow(
            requireContext(),
            null,
            R.attr.listPopupWindowStyle
        )

        popup.run {
            anchorView = binding.settingsPreferredSourcePicker
            isModal = true
        }

        val options = viewModel.preferableSourceOptions
        // Headers are index-aligned with options, which lets the click position i map back to
        // options[i]; options are captured when the popup opens.
        val headers = options.map { getPreferredSourceText(it) }

        val adapter = ArrayAdapter(
            requireContext(),
            R.layout.item_preferred_source,
            headers
        )

        popup.setAdapter(adapter)

        popup.setOnItemClickListener { _, _, i, _ ->
            val item = options[i]

            // Only the group is passed, not the integration shown in the row.
            viewModel.setPreferableSourceOption(item.first)

            popup.dismiss()
        }

        // Runs on any dismissal, whether from a selection or an outside tap, so the arrow always
        // returns to pointing down.
        popup.setOnDismissListener {
            binding.settingsPreferredSourcePicker.setDrawableEnd(R.drawable.ic_dropdown)
        }

        popup.show()

        binding.settingsPreferredSourcePicker.setDrawableEnd(R.drawable.ic_dropdown_upwards)
    }

    /**
     * Returns "" for null. Otherwise it returns the group title plus either the no-account text or
     * the readable name in parentheses, e.g. (PREMIUM, some integration) gives "<crms title>
     * (<name>)". If no name resolves, the parentheses are left empty.
     */
    private fun getPreferredSourceText(source: Pair<IntegrationGroup, Integration?>?): String {
        val result: String

        result = if (source != null) {
            // As an expression, this when must cover every IntegrationGroup value, so a new group
            // needs a title here.
            val cat = when (source.first) {
                IntegrationGroup.BASIC -> getString(R.string.integrations_title_office_suites)
                IntegrationGroup.PREMIUM -> getString(R.string.integrations_title_crms)
            }

            val cat2 = if (source.second == null) {
                getString(R.string.settings_preferred_source_no_connected_account)
            } else {
                val provider = "(${source.second?.toIntegrationSource()?.readableName ?: ""})"

                provider
            }

            "$cat $cat2"
        } else ""

        return result
    }
}
