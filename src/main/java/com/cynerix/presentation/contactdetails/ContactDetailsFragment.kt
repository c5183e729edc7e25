/*
 * Shows one contact's details: a header with the contact's fields, a tab pager whose tabs come
 * from a list of ContextualInfo, and a header that collapses through a motion transition.
 * ContactDetailsViewModel emits a pair of a contact and an info list. For each info kind, the
 * matching child view model is initialised with the contact, AllViewModel receives the whole list,
 * and the pager adapter is rebuilt from that list. AllViewModel's combined state drives the
 * refresh indicator and error display, and the main view model's handled set keeps each error from
 * being shown twice. The selected tab and the snapped motion progress survive recreation through
 * the saved state bundle.
 */
package com.cynerix.presentation.contactdetails

import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cynerix.R
import com.cynerix.databinding.FragmentContactDetailsBinding
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import com.cynerix.domain.contact.all.ContextualInfo
import com.cynerix.domain.contact.calendar.CalendarEvent
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.domain.contact.crm.model.CrmObject
import com.cynerix.domain.contact.email.Email
import com.cynerix.domain.crmdetails.model.ActivityParentType
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.cynerix.domain.crmdetails.model.CrmActivity
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.dialog.ButtonType
import com.cynerix.presentation.common.outlineprovider.NoTopShadowOutlineProvider
import com.cynerix.presentation.common.util.doOnTabSelected
import com.cynerix.presentation.common.util.doOnTransitionProgressChange
import com.cynerix.presentation.common.util.drawableRes
import com.cynerix.presentation.common.util.loadImage
import com.cynerix.presentation.common.util.navigateSafe
import com.cynerix.presentation.common.util.showErrorSnackbar
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.contactdetails.all.AllFragment
import com.cynerix.presentation.contactdetails.all.AllViewModel
import com.cynerix.presentation.contactdetails.calendar.CalendarFragment
import com.cynerix.presentation.contactdetails.calendar.CalendarViewModel
import com.cynerix.presentation.contactdetails.crm.CrmFragment
import com.cynerix.presentation.contactdetails.crm.CrmViewModel
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.Mode
import com.cynerix.presentation.contactdetails.emails.EmailsFragment
import com.cynerix.presentation.contactdetails.emails.EmailsViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ContactDetailsFragment : BaseFragment(R.layout.fragment_contact_details) {

    private val binding by viewBinding(FragmentContactDetailsBinding::bind)

    private val args by navArgs<ContactDetailsFragmentArgs>()
    /**
     * Each of the five view models is built with args.contactId passed through parametersOf, so
     * they all work on the same contact.
     */
    private val viewModel by viewModel<ContactDetailsViewModel> {
        parametersOf(args.contactId)
    }

    private val allViewModel by viewModel<AllViewModel> {
        parametersOf(args.contactId)
    }

    private val emailsViewModel by viewModel<EmailsViewModel> {
        parametersOf(args.contactId)
    }

    private val calendarViewModel by viewModel<CalendarViewModel> {
        parametersOf(args.contactId)
    }

    private val crmViewModel by viewModel<CrmViewModel> {
        parametersOf(args.contactId)
    }

    private val phoneNumberFormatter: PhoneNumberFormatter by inject()
    /**
     * Created lazily, so args and childFragmentManager are first read when
     * setupViewPagerAndTabLayout runs in onViewCreated, when the fragment is attached.
     */
    private val adapter by lazy { Adapter(this, args.contactId) }

    /**
     * Tab index that is re-applied after every info emission and written to the saved state.
     */
    private var selectedTabPosition = 0
    /**
     * Holds only 0f or 1f, because the transition listener snaps progress to the nearer end state.
     */
    private var motionProgress = 0f
    /**
     * Guards against adding a second tab-selected listener to the same view's TabLayout.
     */
    private var tabSelectionTracked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to the current value, so with no bundle or a missing key the defaults 0 and
        // 0f remain.
        selectedTabPosition =
            savedInstanceState?.getInt(SELECTED_TAB, selectedTabPosition) ?: selectedTabPosition
        motionProgress =
            savedInstanceState?.getFloat(MOTION_PROGRESS, motionProgress) ?: motionProgress
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These fields outlive the view, so this is reset for each new view, whose fresh TabLayout
        // needs its own listener.
        tabSelectionTracked = false
        setupMotionLayout()
        setupViewPagerAndTabLayout()
        binding.contactDetailsTabLayout.outlineProvider = NoTopShadowOutlineProvider()
        binding.contactDetailsBackButton.setOnClickListener {
            findNavController().navigateUp()
        }
        binding.contactDetailsRefreshButton.setOnClickListener {
            handleRefresh()
        }

        // The first element is the contact, which may be null; the second is the list of info
        // entries that decides which tabs exist.
        viewModel.info.observe(viewLifecycleOwner) {
            val contact = it.first
            val info = it.second
            if (contact != null) {
                // Only Emails, Calendar and Crm entries initialise their view model, so a tab's
                // view model receives the contact only when that tab is in the list.
                info.forEach { contextualInfo ->
                    when (contextualInfo) {
                        is ContextualInfo.Emails -> emailsViewModel.init(contact)
                        is ContextualInfo.Calendar -> calendarViewModel.init(contact)
                        is ContextualInfo.Crm -> crmViewModel.init(contact)
                        else -> Unit
                    }
                }
                allViewModel.init(info)
                updateContactInfo(contact)
            } else {
                // A missing contact shows an error and leaves the screen, but handleInfo below
                // still runs with the emitted list.
                showErrorSnackbar(R.string.contact_details_contact_not_available)
                findNavController().navigateUp()
            }
            handleInfo(info)
        }

        allViewModel.allInfo.observe(viewLifecycleOwner) {
            handleErrors(it.errors)
            // The button and the progress bar swap places; isInvisible keeps their layout space,
            // so the header does not shift while refreshing.
            binding.contactDetailsRefreshButton.isInvisible = it.isRefreshing
            binding.contactDetailsRefreshProgressBar.isInvisible = !it.isRefreshing
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SELECTED_TAB, selectedTabPosition)
        outState.putFloat(MOTION_PROGRESS, motionProgress)
    }

    override fun onDialogButtonClick(buttonType: ButtonType, dialogTag: String, extras: Bundle) {
        when {
            // Confirming the no-network dialog retries exactly as the refresh button does.
            dialogTag == TAG_NO_NETWORK_WITH_RETRY_DIALOG && buttonType == ButtonType.POSITIVE -> handleRefresh()
            else -> super.onDialogButtonClick(buttonType, dialogTag, extras)
        }
    }

    private fun setupMotionLayout() {
        // Applies the restored end state before the listener is attached and before the transition
        // is enabled.
        binding.root.progress = motionProgress
        binding.root.doOnTransitionProgressChange { _, progress ->
            // Snap the saved progress to either the start or the end state
            motionProgress = if (progress >= 0.5f) 1f else 0f
        }
        // The transition is enabled after the saved progress is applied, so the layout starts in
        // the restored start or end state and is then driven by the transition.
        binding.root.getTransition(R.id.contact_details_transition).setEnable(true)
    }

    private fun setupViewPagerAndTabLayout() {
        binding.contactDetailsViewPager.adapter = adapter
        binding.contactDetailsTabLayout.setupWithViewPager(binding.contactDetailsViewPager)
    }

    private fun handleInfo(info: List<ContextualInfo>?) {
        (binding.contactDetailsViewPager.adapter as Adapter).update(info ?: emptyList())
        // Runs after update so the restored index is selected once the tabs exist; false jumps
        // there without a scroll animation.
        binding.contactDetailsViewPager.setCurrentItem(selectedTabPosition, false)
        if (!tabSelectionTracked) {
            tabSelectionTracked = true
            // Keeps selectedTabPosition in step with the user's choice, so later emissions and the
            // saved state return to that tab.
            binding.contactDetailsTabLayout.doOnTabSelected { selectedTabPosition = it.position }
        }
    }

    private fun handleErrors(errors: Set<Throwable>) {
        // Example: for errors {A, B} where A was handled earlier, B is marked handled and shown;
        // if the same set arrives again, nothing is shown. Only the first new error is displayed,
        // but every new error is marked handled.
        errors
            .filter { viewModel.isHandled(it).not() }
            .onEach { viewModel.setHandled(it) }
            .also {
                it.firstOrNull()?.let { error ->
                    handleError(error, shouldRetry = true)
                }
            }
    }

    /**
     * Refreshes the three source view models; clearing the handled set lets failures from this new
     * attempt be reported again.
     */
    private fun handleRefresh() {
        emailsViewModel.refresh()
        calendarViewModel.refresh()
        crmViewModel.refresh()
        viewModel.clearHandledErrors()
    }

    fun openEmailDetails(email: Email) {
        // The title falls back to an empty string when the title or its value is null, and the
        // service string is mapped to an IntegrationSource.
        val directions = ContactDetailsFragmentDirections.actionToEmailsDetailsFragment(
            id = email.id,
            title = email.title?.value.orEmpty(),
            source = IntegrationSource.fromValue(email.service),
            contactId = args.contactId
        )
        findNavController().navigateSafe(directions)
    }

    fun openEventDetails(event: CalendarEvent) {
        findNavController().navigateSafe(
            ContactDetailsFragmentDirections.actionToEventDetailsFragment(
                event = event
            )
        )
    }

    fun openCrmObjectDetails(crmObject: CrmObject) {
        // Positional arguments must stay in the order crmType, id, source, contactId to match the
        // generated directions.
        val directions = ContactDetailsFragmentDirections.actionToCrmDetailsFragment(
            crmObject.crmType, crmObject.id, crmObject.source, args.contactId
        )
        findNavController().navigateSafe(directions)
    }

    fun openCrmActivityDetails(crmActivity: CrmActivity,
                               source: IntegrationSource) {
        findNavController()
            .navigateSafe(
                ContactDetailsFragmentDirections.actionToCrmActivityDetailsFragment(
                    activity = crmActivity, source = source))
    }

    fun openAddActivityFragment(activitySubtype: ActivitySubtype,
                                contactId: String,
                                source: IntegrationSource) {
        // The parent type is CONTACT, so the contact id serves both as the parent object id and as
        // contactId.
        val directions = ContactDetailsFragmentDirections.actionStartAddActivity(
            subtype = activitySubtype,
            activityParentType = ActivityParentType.CONTACT,
            crmObjectId = contactId,
            contactId = contactId,
            mode = Mode.ADD,
            source = source)
        findNavController()
            .navigateSafe(directions)
    }

    private fun updateContactInfo(contact: Contact) {
        binding.contactDetailsName.text = contact.displayName
        binding.contactDetailsToolbarName.text = contact.displayName
        binding.contactDetailsCompany.text = contact.organizationName
        // Company and position are hidden when they are null or blank, so an empty line takes no
        // space.
        binding.contactDetailsCompany.isVisible = contact.organizationName.isNullOrBlank().not()
        binding.contactDetailsPosition.text = contact.organizationTitle
        binding.contactDetailsPosition.isVisible = contact.organizationTitle.isNullOrBlank().not()
        binding.contactDetailsMdn.text = getContactMdnsText(contact)
        // Visibility follows the resulting text, which is empty when the contact has no usable
        // phone numbers.
        binding.contactDetailsMdn.isVisible = binding.contactDetailsMdn.text.isNotEmpty()
        // A null address list leaves the text empty, and the line below then hides the view.
        binding.contactDetailsEmail.text = contact.emailAddresses?.joinToString(System.lineSeparator()) {
            it.displayName
        }
        binding.contactDetailsEmail.isVisible = binding.contactDetailsEmail.text.isNotEmpty()
        binding.contactDetailsSource.setImageResource(contact.service.drawableRes())
        binding.contactDetailsPhoto.loadImage(contact.photo, R.drawable.ic_profile)
    }

    /**
     * Example: display numbers "123", null and "456" give the formatted 123, a line separator and
     * the formatted 456; the trailing separator is removed. A null or empty list gives an empty
     * string.
     */
    private fun getContactMdnsText(contact: Contact): String {
        return buildString {
            contact.phoneNumbers?.forEach {
                if (it.displayNumber.isNullOrEmpty().not()) {
                    append(phoneNumberFormatter.formatPhoneNumber(it.displayNumber))
                    append(System.lineSeparator())
                }
            }
        }.removeSuffix(System.lineSeparator())
    }

    /**
     * Pages are created in the host's childFragmentManager, and
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
     */
    private class Adapter(private val fragment: Fragment,
                          private val contactId: String) :
        FragmentStatePagerAdapter(fragment.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private var tabs = listOf<ContextualInfo>()

        fun update(newTabs: List<ContextualInfo>) {
            // Uses list equality to skip notifyDataSetChanged when an equal list is emitted again,
            // for example on every refresh.
            if (newTabs != tabs) {
                tabs = newTabs
                notifyDataSetChanged()
            }
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getItem(position: Int): Fragment {
            // All and Crm pages receive the entry's source, so each CRM entry gets a page bound to
            // its own integration.
            return when (val info = tabs[position]) {
                is ContextualInfo.All -> AllFragment.newInstance(contactId, info.source)
                is ContextualInfo.Calendar -> CalendarFragment.newInstance(contactId)
                is ContextualInfo.Emails -> EmailsFragment.newInstance(contactId)
                is ContextualInfo.Crm -> CrmFragment.newInstance(contactId, info.source)
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (val info = tabs[position]) {
                is ContextualInfo.All -> fragment.getString(R.string.contact_details_tab_all)
                is ContextualInfo.Calendar -> fragment.getString(R.string.contact_details_tab_calendar)
                is ContextualInfo.Emails -> fragment.getString(R.string.contact_details_tab_emails)
                is ContextualInfo.Crm -> info.source.readableName
            }
        }
    }

    companion object {
        /**
         * Bundle keys for the state written in onSaveInstanceState and read back in onCreate.
         */
        private const val SELECTED_TAB = "selected tab"
        private const val MOTION_PROGRESS = "motion progress"
    }
}
