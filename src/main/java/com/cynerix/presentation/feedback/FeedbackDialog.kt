/*
 * Dialog shown while the shared FeedbackViewModel state is Feedback; its bound layout gets that
 * view model, and cancelling the dialog resets the state to None.
 */
package com.cynerix.presentation.feedback

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.cynerix.R
import com.cynerix.databinding.DialogFeedbackBinding

class FeedbackDialog(context: Context, private val viewModel: FeedbackViewModel) :
    Dialog(context, R.style.ThemeOverlay_MaterialComponents_Dialog_Alert) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(context)
        val binding = DialogFeedbackBinding.inflate(inflater)
        binding.viewModel = viewModel
        setContentView(binding.root)
        // Only a cancel, such as a back press or outside touch, runs this listener; the fragment's
        // own dismiss() call does not, so closing never loops back into the view model.
        setOnCancelListener { viewModel.dismiss() }
    }
}
