/*
 * Shows a contact's CRM activities as expandable "past" and "upcoming" sections, with buttons to
 * open the contact in the CRM and to add an activity. The fragment reads a contact id and an
 * integration source from its arguments and gets a CrmViewModel from the parent fragment using
 * that id. After the view is created, it observes three LiveData streams: loading state drives the
 * progress bar, section data rebuilds the list, and the CRM contact configures the buttons. Clicks
 * on list items and activity creation are passed to the parent, which must be a
 * ContactDetailsFragment.
 */
package com.cynerix.presentation.contactdetails.crm

import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.cynerix.R
import com.cynerix.databinding.FragmentCrmBinding
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.contact.ContextualInfoGroup
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.domain.crmdetails.model.ActivityParentType
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.cynerix.presentation.common.Expandable
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import com.cynerix.presentation.common.itemdecoration.DividerItemDecoration
import com.cynerix.presentation.common.items.EmptySectionItem
import com.cynerix.presentation.common.items.ExpandableHeaderItem
import com.cynerix.presentation.common.util.openUrl
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.contactdetails.ContactDetailsFragment
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.AddActivityBottomDialog
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmActivityItem
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * Listens to AddActivityBottomDialog because that dialog is shown on this fragment's
 * childFragmentManager.
 */
class CrmFragment : BaseFragment(R.layout.fragment_crm), AddActivityBottomDialog.AddActivityDialogListener {

    private val binding by viewBinding(FragmentCrmBinding::bind)

    private val contactId: String? by lazy { requireArguments().getString(EXTRA_CONTACT_ID) }
    /**
     * The view model comes from the parent fragment, so it lives as long as the parent and is
     * shared with it; this requires the fragment to be hosted inside another fragment.
     */
    private val viewModel: CrmViewModel by lazy {
        requireParentFragment().getViewModel { parametersOf(contactId) }
    }

    private val itemsAdapter = GroupAdapter<GroupieViewHolder>()
    private val dateTimeFormatter = DateTimeFormatterFactory.createListDateFormatter()
    private val timeFormatter = DateTimeFormatterFactory.createTimeFormatter()

    /**
     * The adapter must be attached before observing, so the first emitted data has a list to fill.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.crmProgressBar.isVisible = isLoading
        }

        viewModel.data.observe(viewLifecycleOwner) { data ->
            updateData(data)
        }

        viewModel.crmContact.observe(viewLifecycleOwner) { contact ->
            setupCrmButtons(contact)
        }
    }

    /**
     * The ContactDetailsFragment cast throws if the parent is any other fragment type; the
     * integration source comes from this fragment's arguments.
     */
    override fun addActivity(activitySubtype: ActivitySubtype) {
        val contactDetailsFragment = requireParentFragment() as ContactDetailsFragment
        contactDetailsFragment.openAddActivityFragment(
            activitySubtype,
            viewModel.requireContactId(),
            requireIntegrationSource()
        )
    }

    private fun setupRecyclerView() {
        binding.crmRecycler.apply {
            adapter = itemsAdapter
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    marginStart = resources.getDimensionPixelSize(R.dimen.app_side_margin)
                )
            )
        }

        // Only CrmObjectItem and CrmActivityItem open details; headers and empty placeholders
        // ignore clicks.
        itemsAdapter.setOnItemClickListener { item, _ ->
            val contactDetailsFragment = requireParentFragment() as ContactDetailsFragment
            when (item) {
                is CrmObjectItem -> {
                    contactDetailsFragment.openCrmObjectDetails(item.crmObject)
                }
                is CrmActivityItem -> {
                    contactDetailsFragment.openCrmActivityDetails(
                        crmActivity = item.crmActivity,
                        source = item.source
                    )
                }
            }
        }
    }

    private fun updateData(data: List<Expandable<ContextualInfoGroup<CrmListItemData>>>?) {
        // Null data counts as no items. A header does not count either, so two sections that are
        // both empty give false and show the empty view.
        val hasItems = data?.any { it.data.items.isNotEmpty() } == true
        binding.crmRecycler.isVisible = hasItems
        binding.crmEmpty.isVisible = hasItems.not()

        // The list is still rebuilt when nothing is shown, so the adapter is cleared for null
        // data.
        updateItems(data ?: emptyList())
    }

    private fun updateItems(data: List<Expandable<ContextualInfoGroup<CrmListItemData>>>) {
        val source = requireIntegrationSource()
        // Each section becomes one ExpandableGroup. A Past section gets the past-activities title
        // and an Upcoming section gets the upcoming title.
        val sections: List<Group> = data.map { expandableSection ->
            val title = when (expandableSection.data) {
                is ContextualInfoGroup.Past -> getString(R.string.crm_details_header_past_activities)

                is ContextualInfoGroup.Upcoming -> getString(R.string.crm_details_header_upcoming_activities)
            }
            // The header only asks the view model to toggle the section. The group's open state is
            // taken from the model's isExpanded each time the list is rebuilt.
            ExpandableGroup(ExpandableHeaderItem(title) { viewModel.toggleExpand(expandableSection) }).apply {
                isExpanded = expandableSection.isExpanded

                // An empty section still shows its header, with a single placeholder row that says
                // there are no past or no upcoming events.
                if (expandableSection.data.items.isEmpty()) {
                    val emptyText = when (expandableSection.data) {
                        is ContextualInfoGroup.Past -> getString(R.string.contact_details_no_past_events)
                        is ContextualInfoGroup.Upcoming -> getString(R.string.contact_details_no_upcoming_events)
                    }
                    add(EmptySectionItem(emptyText))
                } else {
                    addAll(
                        expandableSection.data.items.map {
                            it.toBindableItem(dateTimeFormatter, timeFormatter, source)
                        }
                    )
                }
            }
        }
        // updateAsync diffs the new groups against the current ones off the main thread instead of
        // replacing the whole list.
        itemsAdapter.updateAsync(sections)
    }

    private fun setupCrmButtons(crmContact: Contact) {
        val crmSource = requireIntegrationSource()

        binding.crmOpenInCrmButton.apply {
            text = getString(R.string.crm_details_fragment_open_crm_text, crmSource.simpleName)
            // isInvisible keeps the button's layout space when there is no contact page, so the
            // buttons around it do not shift; it is also made unclickable in that case.
            isInvisible = crmContact.contactPage.isNullOrEmpty()
            isClickable = !crmContact.contactPage.isNullOrEmpty()
            setOnClickListener { crmContact.contactPage?.let { openUrl(it) } }
        }

        binding.crmBtnAddActivity.apply {
            // Shown once a CRM contact arrives; the dialog receives the contact parent type and
            // the source so it can offer the matching activity subtypes.
            isVisible = true
            setOnClickListener {
                AddActivityBottomDialog.newInstance(ActivityParentType.CONTACT, crmSource)
                    .show(childFragmentManager, null)
            }
        }
    }

    /**
     * Throws if the argument is missing or is not an IntegrationSource, so the fragment must be
     * created through newInstance.
     */
    private fun requireIntegrationSource(): IntegrationSource {
        return requireArguments().getSerializable(EXTRA_INTEGRATION_SOURCE) as IntegrationSource
    }

    companion object {

        private const val EXTRA_CONTACT_ID = "contact_id"
        private const val EXTRA_INTEGRATION_SOURCE = "integration_source"

        /**
         * Both values are stored in the arguments Bundle, so they are restored with the fragment
         * when it is recreated.
         */
        fun newInstance(contactId: String, source: IntegrationSource): CrmFragment {
            val fragment = CrmFragment()
            fragment.arguments = Bundle().apply {
                putString(EXTRA_CONTACT_ID, contactId)
                putSerializable(EXTRA_INTEGRATION_SOURCE, source)
            }
            return fragment
        }
    }
}
