/*
 * Shows a contact's calendar events as collapsible Past and Upcoming sections in a RecyclerView,
 * driven by a view model shared with the parent fragment. onViewCreated wires up the adapter and
 * observes the loading and data streams. Each data emission flows through updateData, which
 * chooses between the list and the empty-state view, and into updateItems, which builds one
 * ExpandableGroup per group and hands them to the adapter. Header taps go back to the view model's
 * toggleExpand, and the expanded flag is read back from the emitted data on every rebuild. Event
 * taps are forwarded to the parent ContactDetailsFragment, and newInstance supplies the contact id
 * argument that contactId reads.
 */
package com.cynerix.presentation.contactdetails.calendar

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.cynerix.R
import com.cynerix.databinding.FragmentContactDetailsCalendarBinding
import com.cynerix.domain.contact.ContextualInfoGroup
import com.cynerix.domain.contact.calendar.CalendarEvent
import com.cynerix.presentation.common.Expandable
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import com.cynerix.presentation.common.itemdecoration.DividerItemDecoration
import com.cynerix.presentation.common.items.EmptySectionItem
import com.cynerix.presentation.common.items.ExpandableHeaderItem
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.contactdetails.ContactDetailsFragment
import com.cynerix.presentation.contactdetails.isAllEmpty
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import java.time.format.DateTimeFormatter
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class CalendarFragment :
    BaseFragment(R.layout.fragment_contact_details_calendar) {

    /**
     * Id of the first event in the first non-empty group from the last applied update. Null means
     * no update has been applied since the view was created, which suppresses the scroll-to-top.
     */
    private var topMostItemId: String? = null

    private val binding by viewBinding(FragmentContactDetailsCalendarBinding::bind)
    /**
     * Read lazily from the arguments set by newInstance, and requireArguments throws if the
     * fragment was created without any.
     */
    internal val contactId: String? by lazy { requireArguments().getString(EXTRA_CONTACT_ID) }
    /**
     * Obtained through the parent fragment rather than this one, with contactId passed as the
     * parameter. requireParentFragment throws if this fragment has no parent.
     */
    internal val viewModel: CalendarViewModel by lazy {
        requireParentFragment()
            .getViewModel { parametersOf(contactId) }
    }
    private val eventsAdapter = GroupAdapter<GroupieViewHolder>()
    /**
     * Created once and passed to every CalendarItem: the list format is for events not starting
     * today, and the time format is for today's events and for time ranges.
     */
    private val dateTimeFormatter = DateTimeFormatterFactory.createListDateFormatter()
    private val timeFormatter = DateTimeFormatterFactory.createTimeFormatter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()

        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.contactDetailsCalendarProgressBar.isVisible = isLoading
        }
        viewModel.data.observe(viewLifecycleOwner) {
            updateData(it)
        }
    }

    /**
     * Cleared so that the first update after the view is recreated only records the id and does
     * not force a scroll.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        topMostItemId = null
    }

    private fun setupRecyclerView() {
        with(binding.contactDetailsCalendarRecycler) {
            adapter = eventsAdapter
            // Dividers apply only to event rows, not to headers or placeholders, and are inset by
            // the side margin.
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    setOf(R.layout.item_calendar_event),
                    marginRes = R.dimen.app_side_margin
                )
            )
        }

        // Only event rows react here, because header clicks are handled by the header's own
        // callback and placeholder rows are ignored.
        eventsAdapter.setOnItemClickListener { item, _ ->
            if (item is CalendarItem) {
                onEventClick(item.calendarEvent)
            }
        }
    }

    private fun updateData(data: List<Expandable<ContextualInfoGroup<CalendarEvent>>>?) {
        with(binding) {
            // Null data counts as not all-empty, so the list is shown with no items and the empty
            // view stays hidden. The empty view shows only when isAllEmpty returns true.
            contactDetailsCalendarRecycler.isVisible = data?.isAllEmpty() != true
            contactDetailsCalendarEmpty.isVisible = data?.isAllEmpty() == true

            updateItems(data ?: emptyList())
        }
    }

    private fun updateItems(data: List<Expandable<ContextualInfoGroup<CalendarEvent>>>) {
        val items = data.map { contextualData ->
            val subtitle = when (contextualData.data) {
                is ContextualInfoGroup.Past -> getString(R.string.contact_details_calendar_past)
                is ContextualInfoGroup.Upcoming -> getString(R.string.contact_details_calendar_upcoming)
            }

            val section = ExpandableGroup(
                ExpandableHeaderItem(subtitle) {
                    // Passes the same Expandable instance that built this section, so the view
                    // model knows which group was toggled.
                    viewModel.toggleExpand(contextualData)
                }
            )
            // The groups are recreated on every emission, so the expanded state must be re-applied
            // from the data each time.
            section.isExpanded = contextualData.isExpanded

            // An empty group still gets a body row with a past or upcoming placeholder message, so
            // expanding it always shows something.
            if (contextualData.data.items.isEmpty()) {
                val placeholder = when (contextualData.data) {
                    is ContextualInfoGroup.Past -> getString(R.string.contact_details_no_past_events)
                    is ContextualInfoGroup.Upcoming -> getString(R.string.contact_details_no_upcoming_events)
                }
                section.add(
                    EmptySectionItem(message = placeholder)
                )
            } else {
                section.addAll(contextualData.data.items.map {
                    CalendarItem(it, dateTimeFormatter, timeFormatter)
                })
            }

            section
        }
        // The callback runs after the async diff has been applied, so the scroll acts on the new
        // list.
        eventsAdapter.updateAsync(items) {
            // Scroll back to the top when the first visible event changed
            val currentTopMostItemId = data.firstOrNull { it.data.items.isNotEmpty() }
                ?.data
                ?.items
                ?.firstOrNull()
                ?.id

            // For example, if the stored id is "a" and the new top event is "b", the list scrolls
            // to position 0; if it is "a" again, nothing happens. If every group empties, the
            // current id is null, which differs from "a", so it scrolls. A null stored id, as on
            // the first load, never scrolls.
            if (topMostItemId != null && topMostItemId != currentTopMostItemId) {
                binding.contactDetailsCalendarRecycler.scrollToPosition(0)
            }

            // Stored even when null, so after everything empties, the next non-empty update does
            // not scroll.
            topMostItemId = currentTopMostItemId
        }
    }

    /**
     * The cast throws ClassCastException if the parent is not a ContactDetailsFragment.
     */
    private fun onEventClick(event: CalendarEvent) {
        (requireParentFragment() as ContactDetailsFragment).openEventDetails(event)
    }

    companion object {

        private const val EXTRA_CONTACT_ID = "contact_id"

        /**
         * Puts the id into the arguments bundle, which the framework keeps across fragment
         * recreation and contactId reads lazily.
         */
        fun newInstance(contactId: String): CalendarFragment {
            val fragment = CalendarFragment()

            fragment.arguments = Bundle().apply {
                putString(EXTRA_CONTACT_ID, contactId)
            }

            return fragment
        }
    }
}
