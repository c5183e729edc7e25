/*
 * Hosts the feedback flow by watching FeedbackViewModel state and keeping at most one matching
 * dialog open. Each state change closes the current dialog and opens the one for the new state,
 * and destroying the fragment closes whatever is still showing.
 */
package com.cynerix.presentation.feedback

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A fragment that provides functionality of showing feedback dialog to the user.
 */
class FeedbackFragment : Fragment() {
    private val viewModel: FeedbackViewModel by viewModel()
    private var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is the lifecycle owner, so changes arrive only while it is started, and the
        // current state is delivered again after the fragment is recreated.
        viewModel.state.observe(this, ::onViewModelStateChanged)
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
    }

    private fun onViewModelStateChanged(state: FeedbackViewModel.State) {
        // The old dialog is closed first so only one is ever on screen; this dismiss() does not
        // fire its cancel listener, so state is not reset.
        dialog?.dismiss()
        dialog = when (state) {
            FeedbackViewModel.State.Feedback -> FeedbackDialog(requireContext(), viewModel)
            FeedbackViewModel.State.PositiveFeedback -> FeedbackPositiveDialog(requireContext(), viewModel)
            FeedbackViewModel.State.NegativeFeedback -> FeedbackNegativeDialog(requireContext(), viewModel)
            FeedbackViewModel.State.None -> null
        }
        dialog?.show()
    }
}
