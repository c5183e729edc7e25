/*
 * Shows a contact's emails, calendar events, CRM objects and CRM activities as collapsible Past
 * and Upcoming sections in one RecyclerView. Once the view is created, the fragment observes the
 * view model's state. handleState switches between the list, the empty view and the progress bar,
 * then passes the data to updateItems. updateItems rebuilds every section as a Groupie
 * ExpandableGroup and hands the whole list to the adapter. Header clicks go back to the view model
 * through toggleExpand, while item clicks are forwarded to the parent ContactDetailsFragment.
 */
package com.cynerix.presentation.contactdetails.all

import android.os.Bundle
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.core.view.isVisible
import androidx.lifecycle.observe
import com.cynerix.R
import com.cynerix.data.logger.Logger
import com.cynerix.databinding.FragmentContactDetailsAllBinding
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.contact.ContextualInfoGroup
import com.cynerix.domain.contact.ContextualInformation
import com.cynerix.domain.contact.calendar.CalendarEvent
import com.cynerix.domain.contact.crm.model.CrmObject
import com.cynerix.domain.contact.email.Email
import com.cynerix.domain.crmdetails.model.CrmActivity
import com.cynerix.presentation.common.Expandable
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import com.cynerix.presentation.common.itemdecoration.DividerItemDecoration
import com.cynerix.presentation.common.items.EmptySectionItem
import com.cynerix.presentation.common.items.ExpandableHeaderItem
import com.cynerix.presentation.common.items.LoadingItem
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.contactdetails.ContactDetailsFragment
import com.cynerix.presentation.contactdetails.isAllEmpty
import com.cynerix.presentation.contactdetails.calendar.CalendarItem
import com.cynerix.presentation.contactdetails.crm.CrmObjectItem
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmActivityItem
import com.cynerix.presentation.contactdetails.emails.EmailItem
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class AllFragment : BaseFragment(R.layout.fragment_contact_details_all) {

    companion object {
        private const val EXTRA_CONTACT_ID = "contact_id"
        private const val EXTRA_INTEGRATION_SOURCE = "integration_source"

        /**
         * The source is stored even when null; it is read back only when a CrmActivity has to be
         * mapped to a list item.
         */
        fun newInstance(contactId: String, source: IntegrationSource?): AllFragment {
            return AllFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_CONTACT_ID, contactId)
                    putSerializable(EXTRA_INTEGRATION_SOURCE, source)
                }
            }
        }
    }

    private val log = Logger("AllFragment")

    private val binding by viewBinding(FragmentContactDetailsAllBinding::bind)

    @VisibleForTesting
    internal val contactId by lazy { requireArguments().getString(EXTRA_CONTACT_ID) }

    // The view model is scoped to the parent fragment
    @VisibleForTesting
    internal val allViewModel by lazy {
        // The view model gets contactId as its constructor parameter and is resolved on first
        // access, which happens in onViewCreated.
        requireParentFragment().getViewModel<AllViewModel> { parametersOf(contactId) }
    }

    private val allAdapter = GroupAdapter<GroupieViewHolder>()

    private val dateTimeFormatter = DateTimeFormatterFactory.createListDateFormatter()
    private val timeFormatter = DateTimeFormatterFactory.createTimeFormatter()

    private var topMostItemId: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()

        allViewModel.data.observe(viewLifecycleOwner) { state ->
            handleState(state)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        topMostItemId = null
    }

    private fun setupRecyclerView() {
        binding.contactDetailsAllRecycler.apply {
            adapter = allAdapter

            // Dividers are drawn only for the calendar event and general item layouts, inset by
            // the app side margin.
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    setOf(R.layout.item_calendar_event, R.layout.item_general),
                    marginRes = R.dimen.app_side_margin
                )
            )
        }

        // The parent must be a ContactDetailsFragment or the cast throws; headers, empty
        // placeholders and the loading row match no branch, so clicking them does nothing.
        allAdapter.setOnItemClickListener { item, _ ->
            val parent = requireParentFragment() as ContactDetailsFragment
            when (item) {
                is EmailItem -> parent.openEmailDetails(item.email)
                is CalendarItem -> parent.openEventDetails(item.calendarEvent)
                is CrmObjectItem -> parent.openCrmObjectDetails(item.crmObject)
                is CrmActivityItem -> parent.openCrmActivityDetails(item.crmActivity, item.source)
            }
        }
    }

    private fun handleState(state: AllViewModel.State): Unit = with(binding) {
        // If data is null, the list stays visible. For example, with non-null data that is all
        // empty and no refresh running, the list hides and the empty view shows.
        contactDetailsAllRecycler.isVisible = state.data?.isAllEmpty()?.not() ?: true

        // Show the empty view only after it has ended loading
        contactDetailsAllEmpty.isVisible = state.data?.isAllEmpty() ?: false && !state.isRefreshing

        // Show the progress bar only while refreshing and there is no data
        contactDetailsAllProgressBar.isVisible = (state.data?.isAllEmpty() ?: true) &&
                state.isRefreshing

        // If data is null, the adapter keeps whatever it showed last.
        state.data?.let { currentItems ->
            updateItems(currentItems, state.loadingNextPage)
        }
    }

    private fun updateItems(
        data: List<Expandable<ContextualInfoGroup<ContextualInformation>>>?,
        loadingNextPage: Boolean
    ) {
        log.i { "updateItems" }

        val timeGroups = mutableListOf<Group>()
        // Each entry becomes one section, kept in the order the view model supplies.
        data?.forEach { calendarEventTimeGroup ->
            val headerItem = ExpandableHeaderItem(
                title = when (calendarEventTimeGroup.data) {
                    is ContextualInfoGroup.Past -> getString(R.string.contact_details_calendar_past)
                    is ContextualInfoGroup.Upcoming -> getString(R.string.contact_details_calendar_upcoming)
                },
                clickListener = { allViewModel.toggleExpand(calendarEventTimeGroup) }
            )
            val timeGroup = ExpandableGroup(headerItem).apply {
                isExpanded = calendarEventTimeGroup.isExpanded

                // An empty section still gets a header plus a message about having no past or
                // upcoming events, rather than disappearing.
                if (calendarEventTimeGroup.data.items.isEmpty()) {
                    add(
                        EmptySectionItem(
                            message = when (calendarEventTimeGroup.data) {
                                is ContextualInfoGroup.Past -> getString(R.string.contact_details_no_past_events)
                                is ContextualInfoGroup.Upcoming -> getString(R.string.contact_details_no_upcoming_events)
                            }
                        )
                    )
                } else {
                    addAll(calendarEventTimeGroup.data.items.map {
                        // Any model type without a matching item class throws here, so a new
                        // ContextualInformation subtype needs its own branch.
                        when (it) {
                            is Email -> EmailItem(it, dateTimeFormatter, timeFormatter)
                            is CalendarEvent -> CalendarItem(
                                it,
                                dateTimeFormatter,
                                timeFormatter
                            )
                            is CrmObject -> CrmObjectItem(it, dateTimeFormatter, timeFormatter)
                            is CrmActivity -> CrmActivityItem(
                                it,
                                requireIntegrationSource(),
                                dateTimeFormatter,
                                timeFormatter
                            )
                            else -> throw IllegalStateException("Please, add item for your model type")
                        }
                    })
                }
            }
            timeGroups.add(timeGroup)
        }

        // The loading row goes after all sections, at the very end of the list.
        if (loadingNextPage) {
            timeGroups.add(LoadingItem())
        }

        // Groupie diffs the new groups against the current ones off the main thread before
        // applying the changes.
        allAdapter.updateAsync(timeGroups)
    }

    /**
     * The cast is to a non-null IntegrationSource, so this throws if newInstance was given a null
     * source.
     */
    private fun requireIntegrationSource() =
        requireArguments().getSerializable(EXTRA_INTEGRATION_SOURCE) as IntegrationSource
}
