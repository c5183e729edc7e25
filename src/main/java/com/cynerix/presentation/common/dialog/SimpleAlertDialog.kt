/*
 * Alert dialog fragment whose whole setup lives in the arguments bundle filled by create, so it
 * can be rebuilt from those arguments when the fragment is recreated. onCreate applies the
 * cancelable flag, and onCreateDialog builds a Material alert from the stored texts. Each button
 * click goes through clickCallback to a DialogClickHandler, along with the stored tag and params.
 */
package com.cynerix.presentation.common.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder

class SimpleAlertDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing flag reads as false, so the dialog stays non-cancelable unless create stored
        // true.
        isCancelable = requireArguments().getBoolean(EXTRA_CANCELABLE)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder = MaterialAlertDialogBuilder(requireActivity())
        builder.setTitle(requireArguments().getString(EXTRA_TITLE))
        builder.setMessage(requireArguments().getString(EXTRA_MESSAGE))
        // The positive button is always set, while the negative one is added only when a label was
        // stored, so null negative text leaves it out.
        builder.setPositiveButton(requireArguments().getString(EXTRA_POSITIVE_TEXT)
        ) { _, _ -> clickCallback(ButtonType.POSITIVE) }
        requireArguments().getString(EXTRA_NEGATIVE_TEXT)?.let { negative ->
            builder.setNegativeButton(negative
            ) { _, _ -> clickCallback(ButtonType.NEGATIVE) }
        }
        val dialog: AlertDialog = builder.create()
        return dialog
    }

    /**
     * If the chosen host does not implement DialogClickHandler, the click is silently dropped.
     */
    internal fun clickCallback(buttonType: ButtonType) {
        // A parent fragment, when present, takes the click; the activity is used only without one
        if (parentFragment != null) {
            (parentFragment as? DialogClickHandler)?.run { invokeClick(this, buttonType) }
        } else {
            (activity as? DialogClickHandler)?.run { invokeClick(this, buttonType) }
        }
    }

    /**
     * The tag falls back to an empty string and the params to Bundle.EMPTY when the arguments lack
     * them.
     */
    private fun invokeClick(dialogClickHandler: DialogClickHandler, buttonType: ButtonType) {
        dialogClickHandler.onDialogButtonClick(
            buttonType = buttonType,
            dialogTag = requireArguments().getString(EXTRA_TAG).orEmpty(),
            extras = requireArguments().getParcelable(EXTRA_PARAMS) ?: Bundle.EMPTY,
        )
    }

    companion object {

        private const val EXTRA_TAG = "tag"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_MESSAGE = "message"
        private const val EXTRA_CANCELABLE = "cancelable"
        private const val EXTRA_POSITIVE_TEXT = "positive_text"
        private const val EXTRA_NEGATIVE_TEXT = "negative_text"
        private const val EXTRA_PARAMS = "params"

        /**
         * Packs every setting into arguments rather than fields, so nothing is lost when the
         * framework recreates the fragment.
         */
        fun create(
            tag: String,
            title: String,
            message: String,
            cancelable: Boolean = false,
            positiveButtonText: String? = null,
            negativeButtonText: String? = null,
            params: Bundle = Bundle.EMPTY
        ): SimpleAlertDialog {
            val dialog = SimpleAlertDialog()
            val arguments = Bundle()
            arguments.putString(EXTRA_TAG, tag)
            arguments.putString(EXTRA_TITLE, title)
            arguments.putString(EXTRA_MESSAGE, message)
            arguments.putBoolean(EXTRA_CANCELABLE, cancelable)
            arguments.putString(EXTRA_POSITIVE_TEXT, positiveButtonText)
            arguments.putString(EXTRA_NEGATIVE_TEXT, negativeButtonText)
            // The caller's params are stored as a Parcelable and handed back unchanged to the
            // handler through invokeClick.
            arguments.putParcelable(EXTRA_PARAMS, params)
            dialog.arguments = arguments
            return dialog
        }
    }
}
