/*
 * Shows a CRM object's activities as a list fed by a view model shared with the parent fragment,
 * which emits a pair of expandable upcoming and past activity lists. The arguments carry the
 * object type, id and integration source: type and id are the view model's parameters, while type
 * and source choose the layout. Each emission toggles the empty view and the list, then rebuilds
 * the Groupie groups as two collapsible sections, or as one flat list for Salesforce cases. Header
 * taps go back to the view model, and activity taps go to the parent fragment.
 */
package com.cynerix.presentation.contactdetails.crmdetail.recentactivity

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynerix.R
import com.cynerix.databinding.FragmentRecentActivityBinding
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.contact.crm.model.CrmObjectType
import com.cynerix.domain.crmdetails.model.CrmActivity
import com.cynerix.presentation.common.Expandable
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import com.cynerix.presentation.common.itemdecoration.DividerItemDecoration
import com.cynerix.presentation.common.items.EmptySectionItem
import com.cynerix.presentation.common.items.ExpandableHeaderItem
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmActivityItem
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class RecentActivityFragment : BaseFragment(R.layout.fragment_recent_activity) {

    companion object {
        private const val KEY_TYPE = "type"
        private const val KEY_ID = "id"
        private const val KEY_SOURCE = "source"

        /**
         * The keys written here are read back in onViewCreated and in the lazy view model, so they
         * must stay in step.
         */
        fun newInstance(
            type: CrmObjectType,
            id: String,
            source: IntegrationSource
        ) = RecentActivityFragment().apply {
            arguments = Bundle().also {
                it.putSerializable(KEY_TYPE, type)
                it.putString(KEY_ID, id)
                it.putSerializable(KEY_SOURCE, source)
            }
        }
    }

    private val binding by viewBinding { FragmentRecentActivityBinding.bind(it) }

    // The view model is shared with the parent fragment
    private val viewModel: RecentActivityViewModel by lazy {
        // Scoped to the parent fragment, so both fragments resolve the same instance; the id must
        // be present, because the cast to the non-null String fails on a missing value.
        requireParentFragment().getViewModel(parameters = {
            parametersOf(
                requireArguments().getSerializable(KEY_TYPE) as CrmObjectType,
                requireArguments().getString(KEY_ID) as String
            )
        })
    }

    /**
     * Created once per fragment and shared by every CrmActivityItem, rather than per row.
     */
    private val dateFormatter = DateTimeFormatterFactory.createListDateFormatter()
    private val timeFormatter = DateTimeFormatterFactory.createTimeFormatter()

    /**
     * Assigned in initList, which runs before the observers are registered, so handleActivities
     * never sees it uninitialized.
     */
    private lateinit var adapter: GroupAdapter<GroupieViewHolder>
    private lateinit var integrationSource: IntegrationSource
    private lateinit var type: CrmObjectType

    /**
     * The parent fragment must implement this, since the item click handler casts
     * requireParentFragment() to it.
     */
    interface RecentActivityFragmentListener {
        fun openCrmActivityDetails(activity: CrmActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before initList and the observers because handleActivities and the items both use
        // these values.
        integrationSource = requireArguments().get(KEY_SOURCE) as IntegrationSource
        type = requireArguments().get(KEY_TYPE) as CrmObjectType
        initList()
        viewModel.data.observe(viewLifecycleOwner) { handleData(it) }
        viewModel.isLoading.observe(viewLifecycleOwner) {
            binding.recentActivityFragmentProgressBar.isVisible = it
        }
        // A pending result stored under crm_details_fragment triggers a reload; removing it
        // afterwards means a recreated view does not reload again for the same result.
        resultCarrier.resultsMap[R.id.crm_details_fragment]?.let {
            viewModel.invalidate()
        }
        resultCarrier.resultsMap.remove(R.id.crm_details_fragment)
    }

    private fun handleData(data: Pair<Expandable<List<CrmActivity>>, Expandable<List<CrmActivity>>>?) {
        // Null data hides both views; otherwise exactly one of the empty view and the list is
        // visible.
        binding.recentActivityFragmentEmptyView.isVisible = data != null && data.isEmpty()
        binding.recentActivityFragmentRecyclerView.isVisible = data != null && !data.isEmpty()
        if (data != null) {
            handleActivities(data)
        }
    }

    private fun handleActivities(activities: Pair<Expandable<List<CrmActivity>>, Expandable<List<CrmActivity>>>) {
        val items = if (type.shouldShowSingleGroup()) {
            createSingleGroup(activities)
        } else {
            createSeparatedGroups(activities)
        }
        // Groupie diffs the new groups against the current ones asynchronously, so items can be
        // rebuilt on every emission.
        adapter.updateAsync(items)
    }

    /**
     * Only the combination of CASE and SALESFORCE gets the flat list; a CASE from any other source
     * still gets the two sections.
     */
    private fun CrmObjectType.shouldShowSingleGroup() = this == CrmObjectType.CASE &&
            integrationSource == IntegrationSource.SALESFORCE

    private fun createSeparatedGroups(
        activities: Pair<Expandable<List<CrmActivity>>, Expandable<List<CrmActivity>>>
    ) = mutableListOf<Group>().apply {
        val (upcomingActivities, recentActivities) = activities
        // Upcoming activities section
        add(
            ExpandableGroup(
                ExpandableHeaderItem(
                    title = getString(R.string.crm_details_header_upcoming_activities)
                ) { viewModel.toggleExpand(true) },
                upcomingActivities.isExpanded
            ).apply {
                // An empty section still shows its header plus a placeholder row, so both sections
                // are always present.
                if (upcomingActivities.data.isNotEmpty()) {
                    addAll(
                        upcomingActivities.data.map { activity ->
                            CrmActivityItem(
                                activity,
                                integrationSource,
                                dateFormatter,
                                timeFormatter
                            )
                        }
                    )
                } else {
                    add(EmptySectionItem(getString(R.string.recent_activity_fragment_no_upcoming)))
                }
            }
        )
        // Past activities section
        add(
            ExpandableGroup(
                ExpandableHeaderItem(
                    title = getString(R.string.crm_details_header_past_activities)
                ) { viewModel.toggleExpand(false) },
                recentActivities.isExpanded
            ).apply {
                if (recentActivities.data.isNotEmpty()) {
                    addAll(
                        recentActivities.data.map { activity ->
                            CrmActivityItem(
                                activity,
                                integrationSource,
                                dateFormatter,
                                timeFormatter
                            )
                        }
                    )
                } else {
                    add(EmptySectionItem(getString(R.string.recent_activity_fragment_no_past)))
                }
            }
        )
    }

    /**
     * Upcoming entries come first, then past ones, with no headers or placeholders, and the
     * expansion flags are ignored; for example, 2 upcoming and 3 past activities give 5 rows.
     */
    private fun createSingleGroup(
        activities: Pair<Expandable<List<CrmActivity>>, Expandable<List<CrmActivity>>>
    ): List<Group> = (activities.first.data + activities.second.data).map { activity ->
        CrmActivityItem(
            activity,
            integrationSource,
            dateFormatter,
            timeFormatter
        )
    }

    private fun initList() {
        adapter = GroupAdapter()
        val context = requireContext()
        binding.recentActivityFragmentRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.recentActivityFragmentRecyclerView.adapter = adapter
        // Dividers are drawn only around rows using the item_general layout, inset by the side
        // margin.
        binding.recentActivityFragmentRecyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                setOf(R.layout.item_general),
                marginRes = R.dimen.app_side_margin
            )
        )
        // Taps on headers and placeholder rows fall through the type check and do nothing.
        adapter.setOnItemClickListener { item, _ ->
            if (item is CrmActivityItem) {
                (requireParentFragment() as RecentActivityFragmentListener).openCrmActivityDetails(item.crmActivity)
            }
        }
    }
}
