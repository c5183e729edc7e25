/*
 * Shows the about screen, binds an about view model and an app-version view model to the layout,
 * and turns taps and view-model events into navigation. View-model events are subscribed in
 * onCreate, while the binding is set up in onViewCreated against the view's lifecycle. Tapping the
 * licenses entry opens the licenses screen. Tapping the version text opens debug options. An
 * OpenEmbeddedUrl event opens an embedded web page.
 */
package com.cynerix.presentation.about

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.cynerix.NavGraphDirections
import com.cynerix.R
import com.cynerix.databinding.FragmentAboutBinding
import com.cynerix.presentation.common.AppVersionViewModel
import com.cynerix.presentation.common.EventObserver
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.sidepandel.setupSidePanelLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

class AboutFragment : BaseFragment(R.layout.fragment_about) {
    private val viewModel: AboutViewModel by viewModel()
    private val appVersionViewModel: AppVersionViewModel by viewModel()

    private val binding: FragmentAboutBinding by viewBinding(FragmentAboutBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observing with the fragment as owner in onCreate registers the observer once per
        // fragment instance rather than once per view recreation.
        viewModel.events.observe(
            this,
            EventObserver {
                onViewModelEvent(it)
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSidePanelLayout(binding.toolbar)

        binding.viewModel = viewModel
        binding.appVersionViewModel = appVersionViewModel
        // Without a lifecycle owner, the data-bound layout would not react to LiveData changes.
        binding.lifecycleOwner = viewLifecycleOwner

        // This function reference fits the OnClickListener signature because navigateToLicenses
        // takes a View.
        binding.licenses.setOnClickListener(::navigateToLicenses)
        binding.aboutFragmentAppVersionText.setOnClickListener(ShowDebugOptionsClickListener(this))
    }

    private fun navigateToLicenses(view: View) {
        findNavController().navigate(NavGraphDirections.actionShowLicenses())
    }

    private fun onViewModelEvent(event: AboutViewModel.Event) {
        when (event) {
            is AboutViewModel.Event.OpenEmbeddedUrl -> {
                findNavController().navigate(
                    AboutFragmentDirections.showEmbeddedWebPage(event.title, getString(event.url))
                )
            }
        }
    }
}
