/*
 * Dialog shown while the shared view model state is NegativeFeedback; its layout binding receives
 * that view model, and a cancel puts the state back to None.
 */
package com.cynerix.presentation.feedback

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.cynerix.R
import com.cynerix.databinding.DialogFeedbackNegativeBinding

class FeedbackNegativeDialog(context: Context, private val viewModel: FeedbackViewModel) :
    Dialog(context, R.style.ThemeOverlay_MaterialComponents_Dialog_Alert) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(context)
        val binding = DialogFeedbackNegativeBinding.inflate(inflater)
        binding.viewModel = viewModel
        setContentView(binding.root)
        // Cancelling by back press or outside touch calls dismiss() on the view model; closing
        // from the fragment skips this listener.
        setOnCancelListener { viewModel.dismiss() }
    }
}
