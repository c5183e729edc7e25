/*
 * Runs a sync for the mode passed in the navigation arguments and then moves on from this screen.
 * The view first gets mode-specific texts, then observers are attached to the view model's success
 * and error events, and only then does fetch start. On success it goes to the passed destination
 * or else to call history, unless isSimCardAbsent is set. A connection error shows a retry dialog
 * whose positive button fetches again, and any other error goes to handleError.
 */
package com.cynerix.presentation.sync

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cynerix.R
import com.cynerix.databinding.FragmentSyncBinding
import com.cynerix.domain.common.model.exceptions.isInternetConnectionException
import com.cynerix.presentation.common.EventObserver
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.dialog.ButtonType
import com.cynerix.presentation.common.dialog.showDialog
import com.cynerix.presentation.common.util.navigateSafe
import com.cynerix.presentation.common.viewbinding.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class SyncFragment : BaseFragment(R.layout.fragment_sync) {
    private val viewModel: SyncViewModel by viewModel()
    private val binding: FragmentSyncBinding by viewBinding(FragmentSyncBinding::bind)
    private val args: SyncFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupText()

        observeViewModel()

        // This runs on every view creation, so recreating the view starts a new fetch with the
        // same mode.
        viewModel.fetch(args.mode)
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner so the subscription ends when the view is destroyed, not
        // when the fragment is.
        viewModel.successEvent.observe(viewLifecycleOwner, EventObserver {
            onSuccessEvent()
        })

        viewModel.errorEvent.observe(viewLifecycleOwner, EventObserver { error ->
            if (error.isInternetConnectionException()) {
                showDialog(
                    title = getString(R.string.error_noNetwork_title),
                    message = getString(R.string.error_noNetwork_message),
                    positiveButtonText = getString(R.string.text_button_try_again),
                    tag = TAG_NO_NETWORK_WITH_RETRY_DIALOG
                )
            } else {
                handleError(error, true)
            }
        })

    }

    private fun onSuccessEvent() {
        // Returning here leaves the user on the sync screen with no navigation.
        if (isSimCardAbsent) return

        val pendingDestination = args.destination
        // A destination passed by the caller takes priority, and call history is only the
        // fallback.
        if (pendingDestination != null) {
            pendingDestination.navigateWith(findNavController())
        } else {
            findNavController().navigateSafe(SyncFragmentDirections.actionStartCallHistory())
        }
    }

    override fun onDialogButtonClick(buttonType: ButtonType, dialogTag: String, extras: Bundle) {
        when {
            // A retry reuses args.mode, so the texts set in setupText still match.
            dialogTag == TAG_NO_NETWORK_WITH_RETRY_DIALOG && buttonType == ButtonType.POSITIVE -> {
                viewModel.fetch(args.mode)
            }
            // For these three tags the positive button leaves the screen through a back press
            // instead of retrying.
            listOf(
                TAG_NO_NETWORK_DIALOG, TAG_GENERAL_ERROR_DIALOG, TAG_INTEGRATION_UNAUTHORIZED_DIALOG
            ).contains(dialogTag) && buttonType == ButtonType.POSITIVE -> {
                requireActivity().onBackPressed()
            }
            else -> super.onDialogButtonClick(buttonType, dialogTag, extras)
        }
    }

    private fun setupText() = with(binding) {
        // The when covers every SyncMode constant, so adding a constant needs a branch here.
        // STARTUP and AFTER_LOGIN share the login texts.
        when (args.mode) {
            SyncMode.REFRESH -> {
                syncTitle.text = getString(R.string.refresh_title)
                syncDescription.text = getString(R.string.refresh_description)
            }

            SyncMode.STARTUP, SyncMode.AFTER_LOGIN -> {
                syncTitle.text = getString(R.string.title_login)
                syncDescription.text = getString(R.string.text_pin_loading_description)
            }
        }
    }
}
