/*
 * Shows one email's details. It renders the header as styled text, the HTML body in a WebView and
 * the attachments in a list. Each part is driven by the view model's LiveData streams: null
 * details hide the content, and an inline-attachment download re-renders through the same
 * handleData path. Opening an attachment launches a viewer through a FileProvider URI. Downloading
 * needs the write-storage permission, and the action to repeat after a grant is kept in
 * permissionSuccessAction. Retry dialogs carry a Bundle flag that chooses between reloading one
 * attachment and refreshing the whole email.
 */
package com.cynerix.presentation.contactdetails.emaildetails

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.os.Parcelable
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cynerix.R
import com.cynerix.common.ENCODING_UTF8
import com.cynerix.common.MIME_TYPE_TEXT_HTML
import com.cynerix.common.fileProvider
import com.cynerix.databinding.FragmentEmailDetailsBinding
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.contact.email.EmailAttachment
import com.cynerix.domain.contact.email.EmailDetails
import com.cynerix.presentation.common.EventObserver
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.dialog.ButtonType
import com.cynerix.presentation.common.dialog.showDialog
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import com.cynerix.presentation.common.formatter.TimeAgoFormatter
import com.cynerix.presentation.common.itemdecoration.LinearSpacingItemDecoration
import com.cynerix.presentation.common.model.LoadingModel
import com.cynerix.presentation.common.model.ResourceState
import com.cynerix.presentation.common.model.State
import com.cynerix.presentation.common.permission.AppPermission
import com.cynerix.presentation.common.permission.PermissionHandler
import com.cynerix.presentation.common.util.openUrl
import com.cynerix.presentation.common.util.startAppSettingsScreen
import com.cynerix.presentation.common.util.showErrorSnackbar
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.io.File

class EmailDetailsFragment : BaseFragment(R.layout.fragment_email_details) {

    private val binding: FragmentEmailDetailsBinding by viewBinding(FragmentEmailDetailsBinding::bind)

    private val args: EmailDetailsFragmentArgs by navArgs()

    /**
     * The view model is built with the email id and contact id from the navigation arguments,
     * passed as Koin parameters.
     */
    private val viewModel: EmailDetailsViewModel by viewModel { parametersOf(args.id, args.contactId) }

    private val dateTimeFormatter = DateTimeFormatterFactory.createFullDateTimeFormatter()

    /**
     * Lazy because requireContext only works once the fragment is attached, which is not yet true
     * when the property is initialised.
     */
    private val formatter by lazy { TimeAgoFormatter(requireContext()) }

    private val downloader by inject<EmailAttachmentDownloader>()

    internal val permissionHandler by inject<PermissionHandler>()

    /**
     * Created once per fragment instance and attached to the recycler in setupRecyclerView.
     */
    private val attachmentsAdapter = GroupAdapter<GroupieViewHolder>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        // Restores the WebView's state written by onSaveInstanceState, so the body survives
        // recreation before new data arrives.
        savedInstanceState?.run { binding.emailDetailsBodyWebView.restoreState(savedInstanceState) }
        // Any source other than Office 365 gets the Gmail label.
        binding.emailDetailsOpenInMailButton.text = when (args.source) {
            IntegrationSource.G_SUITE -> getString(R.string.email_details_open_in_gmail)
            IntegrationSource.OFFICE_365 -> getString(R.string.email_details_open_in_outlook)
            else -> getString(R.string.email_details_open_in_gmail)
        }
        binding.emailDetailsToolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        // Shows the navigation-argument title at once; handleSuccess later replaces it with the
        // loaded title.
        binding.emailDetailsTitle.text = getTitle(args.title)
        binding.emailDetailsRefreshInlineAttachmentButton.setOnClickListener {
            viewModel.reloadInlineAttachments()
        }

        viewModel.data.observe(viewLifecycleOwner, ::handleData)
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.emailDetailsProgressBar.isVisible = isLoading
        }
        viewModel.errors.observe(viewLifecycleOwner, EventObserver { throwable ->
            throwable?.run {
                handleError(
                    throwable = this,
                    shouldRetry = true,
                    retryExtra = Bundle().apply {
                        // The flag is false here, so a positive click on a retry dialog carrying
                        // these extras takes the refresh branch in onDialogButtonClick.
                        putBoolean(NO_NETWORK_WITH_RETRY_IS_ATTACHMENT_ERROR, false)
                    })
            }
        })
        viewModel.currentAttachment.observe(viewLifecycleOwner, EventObserver { handleAttachment(it) })
        viewModel.attachments.observe(viewLifecycleOwner, ::updateAttachments)
        // Inline attachments change the body, so the whole email is re-rendered with the updated
        // details.
        viewModel.inlineAttachmentsDownloadedEvent.observe(viewLifecycleOwner, EventObserver { handleData(it) })
        viewModel.inlineAttachmentsDownloadState.observe(viewLifecycleOwner, ::handleInlineAttachmentState)
    }

    override fun onStart() {
        super.onStart()
        // The handler holds the fragment only between onStart and onStop;
        // onAttachmentDownloadClick relies on it being attached.
        permissionHandler.attach(this)
    }

    override fun onStop() {
        super.onStop()
        permissionHandler.detach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.emailDetailsBodyWebView.saveState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The stored action runs once and is then cleared, so a later unrelated grant cannot
        // repeat an old download.
        permissionHandler.handlePermissionsResult(requestCode, permissions, grantResults,
            onPermissionGranted = {
                permissionSuccessAction?.invoke()
                permissionSuccessAction = null
            })
    }

    /**
     * Routes each dialog by its tag and button. Any other combination, including negative buttons,
     * goes to the base class.
     */
    override fun onDialogButtonClick(buttonType: ButtonType, dialogTag: String, extras: Bundle) {
        when {
            dialogTag == TAG_PERMISSION_DIALOG && buttonType == ButtonType.POSITIVE -> {
                permissionHandler.requestPermission(AppPermission.WriteExternalStorage)
            }
            dialogTag == TAG_PERMISSION_PERMANENTLY_DENIED_DIALOG && buttonType == ButtonType.POSITIVE -> {
                startAppSettingsScreen()
            }
            dialogTag == TAG_NO_NETWORK_WITH_RETRY_DIALOG && buttonType == ButtonType.POSITIVE -> {
                // The flag is true only from handleAttachment's Error branch, which also stores
                // the attachment, so the cast expects that pairing.
                if (extras.getBoolean(NO_NETWORK_WITH_RETRY_IS_ATTACHMENT_ERROR)) {
                    viewModel.loadAttachment(
                        extras.getParcelable<Parcelable>(NO_NETWORK_WITH_RETRY_ATTACHMENT) as EmailAttachment
                    )
                } else {
                    viewModel.refresh()
                }
            }
            else -> {
                super.onDialogButtonClick(buttonType, dialogTag, extras)
            }
        }
    }

    private fun setupRecyclerView() {
        binding.emailDetailsAttachmentsRecycler.adapter = attachmentsAdapter
        binding.emailDetailsAttachmentsRecycler.addItemDecoration(
            LinearSpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.email_details_attachments_spacing))
        )
    }

    /**
     * Null details hide every content view and the CC line; non-null details are rendered by
     * handleSuccess.
     */
    private fun handleData(data: EmailDetails?) {
        data?.run(::handleSuccess) ?: run {
            contentGroup().forEach { it.isVisible = false }
            binding.emailDetailsCcRecipients.isVisible = false
        }
    }

    /**
     * The progress bar shows only while loading, and the retry button only after an error; success
     * hides both.
     */
    private fun handleInlineAttachmentState(state: State<Unit>) {
        binding.emailDetailsRefreshInlineAttachmentProgressBar.isVisible = state is State.Loading
        binding.emailDetailsRefreshInlineAttachmentButton.isVisible = state is State.Error
    }

    private fun handleSuccess(details: EmailDetails) {
        binding.emailDetailsTitle.text = getTitle(details.title)

        val senderBuilder = SpannableStringBuilder()
        // The bold span covers just the appended name, starting at length minus name length. For
        // an empty builder and the name "Ann", the span is 0 to 3.
        senderBuilder.append(details.senderName)
            .setSpan(
                StyleSpan(Typeface.BOLD),
                senderBuilder.length - details.senderName.length,
                senderBuilder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        // Without a name, the email address is shown in bold in its place.
        if (details.senderName.isEmpty()) {
            senderBuilder.append(details.senderEmail)
                .setSpan(
                    StyleSpan(Typeface.BOLD),
                    senderBuilder.length - details.senderEmail.length,
                    senderBuilder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
        } else {
            senderBuilder.append(" <")
                .append(details.senderEmail).append('>')
                .setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), R.color.colorTextSecondary)
                    ),
                    senderBuilder.length - details.senderEmail.length - 3,
                    senderBuilder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
        }
        // Copies the builder into an immutable spanned text for the view.
        binding.emailDetailsSender.text = SpannedString(senderBuilder)

        binding.emailDetailsToRecipients.text = getString(
            R.string.email_details_to,
            details.toRecipients.joinToString(", ") {
                // A recipient shows its name when present, otherwise its email address.
                if (it.name.isNullOrEmpty()) it.emailAddress else it.name
            }
        )
        binding.emailDetailsCcRecipients.text = getString(
            R.string.email_details_cc,
            details.ccRecipients.joinToString(", ") {
                if (it.name.isNullOrEmpty()) it.emailAddress else it.name
            }
        )
        // The CC line is shown only when there is at least one CC recipient.
        binding.emailDetailsCcRecipients.isVisible = details.ccRecipients.isNotEmpty()
        binding.emailDetailsDate.text = getString(
            R.string.email_details_date_time,
            dateTimeFormatter.format(details.receivedDate),
            formatter.getTimeAgo(details.receivedDate)
        )
        // With a body, the content becomes visible only in the page-loaded listener below. Without
        // one, it becomes visible immediately.
        details.body?.content?.run {
            // wrap the body in a container sized to its content that breaks long words
            val body = "<div " +
                "style=\"" +
                "width: fit-content; " +
                "height: fit-content; " +
                "padding-right: 1%; " +
                "word-break: break-word;" +
                "\"" +
                ">$this</div>"
            binding.emailDetailsBodyWebView.loadDataWithBaseURL(null, body, MIME_TYPE_TEXT_HTML, ENCODING_UTF8, null)
        } ?: run {
            updateVisibilityForSuccess(details.attachments.isNotEmpty())
        }

        // Guarded by isAdded because the page can finish loading after the fragment has left its
        // host. The button visibility is reset here because updateVisibilityForSuccess shows the
        // whole content group, the button included.
        binding.emailDetailsBodyWebView.setOnPageLoadedListener { _, _ ->
            if (isAdded) {
                updateVisibilityForSuccess(details.attachments.isNotEmpty())
                binding.emailDetailsOpenInMailButton.isVisible =
                    !(details.mobWebLink.isNullOrBlank() && details.webLink.isNullOrBlank())
            }
        }
        val mobLink = details.mobWebLink
        val webLink = details.webLink

        // With no link at all, the button is hidden and no click listener is set.
        if (mobLink.isNullOrBlank() && webLink.isNullOrBlank()) {
            binding.emailDetailsOpenInMailButton.isVisible = false
            return
        }
        // The mobile link is preferred. If the mobile link is blank and the web link is "x", the
        // button opens "x".
        val link = if (mobLink.isNullOrBlank()) webLink else mobLink
        binding.emailDetailsOpenInMailButton.setOnClickListener { openUrl(link.orEmpty()) }
    }

    private fun updateAttachments(attachments: List<LoadingModel<EmailAttachment>>?) {
        // A null list clears the adapter; updateAsync diffs the new items against the current
        // ones.
        attachmentsAdapter.updateAsync(attachments.orEmpty().map {
            EmailAttachmentItem(it, ::onAttachmentClick, ::onAttachmentDownloadClick)
        })
    }

    /**
     * Tapping opens the attachment only if the view model allows loading it; otherwise the
     * too-large dialog appears.
     */
    private fun onAttachmentClick(emailAttachment: EmailAttachment) {
        if (viewModel.canLoadAttachment(emailAttachment)) {
            viewModel.loadAttachment(emailAttachment)
        } else {
            showAttachmentTooLargeDialog()
        }
    }

    /**
     * Internal rather than private, and passed to each attachment item. The size check comes
     * before any permission prompt. For denied and rationale results, this call is stored to run
     * again after a grant. A permanent denial stores nothing and only offers the settings screen.
     */
    internal fun onAttachmentDownloadClick(emailAttachment: EmailAttachment) {
        if (!viewModel.canLoadAttachment(emailAttachment)) {
            showAttachmentTooLargeDialog()
            return
        }

        permissionHandler.checkPermissionStatus(
            AppPermission.WriteExternalStorage,
            onGranted = { downloader.download(emailAttachment) },
            onDenied = {
                permissionSuccessAction = { onAttachmentDownloadClick(emailAttachment) }
                permissionHandler.requestPermission(AppPermission.WriteExternalStorage)
            },
            onRationaleNeeded = {
                permissionSuccessAction = { onAttachmentDownloadClick(emailAttachment) }
                showDialog(
                    title = getString(R.string.email_details_permission_rationale_title),
                    message = getString(R.string.email_details_permission_rationale_text),
                    cancelable = true,
                    tag = TAG_PERMISSION_DIALOG
                )
            },
            onDeniedPermanently = {
                showDialog(
                    title = getString(R.string.email_details_permission_rationale_title),
                    message = getString(R.string.email_details_permission_rationale_text),
                    cancelable = true,
                    positiveButtonText = getString(R.string.email_details_permission_go_to_settings),
                    tag = TAG_PERMISSION_PERMANENTLY_DENIED_DIALOG
                )
            }
        )
    }

    private fun showAttachmentTooLargeDialog() {
        showDialog(
            titleRes = R.string.dialog_attachment_to_large_title,
            messageRes = R.string.dialog_attachment_to_large_message
        )
    }

    private fun handleAttachment(state: ResourceState<Pair<EmailAttachment, String?>>) {
        when (state) {
            is ResourceState.Success -> {
                val file = File(state.data.second ?: "")
                // The attachment's file path becomes a content URI. Its MIME type comes from the
                // content resolver, and the read-grant flag lets the viewer app open it.
                val attachmentUri = FileProvider.getUriForFile(requireContext(), fileProvider(), file)
                val contentUri = requireContext().contentResolver.getType(attachmentUri)

                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    setDataAndType(attachmentUri, contentUri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                try {
                    // When no app can handle the type, the snackbar names the file extension, the
                    // text after the last dot. For "report.pdf" that is "pdf"; a name without a
                    // dot is used whole.
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    showErrorSnackbar(
                        title = getString(R.string.email_details_no_app_to_open_file_title),
                        msg = getString(
                            R.string.email_details_no_app_to_open_file_message,
                            state.data.first.name?.substringAfterLast('.')
                        )
                    )
                }
            }
            is ResourceState.Error -> {
                handleError(
                    state.error,
                    true,
                    Bundle().apply {
                        // Marks this retry as an attachment error and stores the failed
                        // attachment, taken from userData, so a retry reloads that attachment
                        // instead of the email.
                        putBoolean(NO_NETWORK_WITH_RETRY_IS_ATTACHMENT_ERROR, true)
                        putParcelable(NO_NETWORK_WITH_RETRY_ATTACHMENT, state.userData as EmailAttachment)
                    }
                )
            }
            is ResourceState.Loading -> {
               // ignored
            }
        }
    }

    /**
     * The views shown or hidden together. The separator is in the group but is overridden
     * afterwards in updateVisibilityForSuccess.
     */
    private fun contentGroup() = listOf(
        binding.emailDetailsSender, binding.emailDetailsToRecipients, binding.emailDetailsDate,
        binding.emailDetailsBodyWebView, binding.emailDetailsAttachmentsRecycler,
        binding.emailDetailsOpenInMailButton, binding.emailDetailsEmailSeparator
    )

    /**
     * The separator must be set after the group loop, or the loop would show it even without
     * attachments.
     */
    private fun updateVisibilityForSuccess(hasAttachments: Boolean) {
        binding.emailDetailsProgressBar.isVisible = false
        contentGroup().forEach { it.isVisible = true }
        binding.emailDetailsEmailSeparator.isVisible = hasAttachments
    }

    /**
     * A null or blank subject becomes the no-subject string.
     */
    private fun getTitle(title: String?) = if (title.isNullOrBlank()) getString(R.string.no_subject) else title

    /**
     * The action to repeat after a permission grant; onRequestPermissionsResult runs it once and
     * then clears it.
     */
    private var permissionSuccessAction: (() -> Unit)? = null

    companion object {
        /**
         * Dialog tags are matched in onDialogButtonClick; the two bundle keys carry the retry
         * context for attachment errors.
         */
        private const val TAG_PERMISSION_DIALOG = "permission"
        private const val TAG_PERMISSION_PERMANENTLY_DENIED_DIALOG = "permission permanently denied"

        private const val NO_NETWORK_WITH_RETRY_IS_ATTACHMENT_ERROR = "is attachment error"
        private const val NO_NETWORK_WITH_RETRY_ATTACHMENT = "attachment"
    }

}
