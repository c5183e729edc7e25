/*
 * Shows the details of one CRM activity. The view model is built from the navigation argument, and
 * every activity it emits retitles the toolbar, rebuilds the detail list through the mapper and
 * rewires the edit button. The edit button opens the add-activity screen in EDIT mode for that
 * activity.
 */
package com.cynerix.presentation.contactdetails.crmdetail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observe
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynerix.R
import com.cynerix.databinding.FragmentCrmActivityDetailsBinding
import com.cynerix.domain.crmdetails.model.ActivityParentType
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.cynerix.domain.crmdetails.model.CrmActivity
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.util.navigateSafe
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.Mode
import com.cynerix.presentation.contactdetails.crmdetail.mapper.CrmActivityDetailsMapper
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmDetailCellItem
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmDetailsTitleItem
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CrmActivityDetailsFragment :
    BaseFragment(R.layout.fragment_crm_activity_details) {

    private val args: CrmActivityDetailsFragmentArgs by navArgs()
    private val binding by viewBinding(FragmentCrmActivityDetailsBinding::bind)
    /**
     * The activity from the navigation arguments seeds the view model, while the mapper is
     * resolved with the navigation source.
     */
    private val viewModel: ActivityDetailsViewModel by viewModel { parametersOf(args.activity) }
    private val mapper: CrmActivityDetailsMapper by inject { parametersOf(args.source) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner limits binding access to while the view exists; each
        // emitted activity redraws the whole screen.
        viewModel.activity.observe(viewLifecycleOwner) { activity ->
            handleActivity(activity)
        }
    }

    private fun handleActivity(activity: CrmActivity) {
        // A null subtype leaves the toolbar title and its up-navigation listener unset.
        activity.subtype?.let {
            setupToolbar(it)
        }
        setupList(activity)
        setupEditButton(activity)
    }

    private fun setupEditButton(activity: CrmActivity) {
        // Enabled only for an activity with a non-empty id and a subtype; the click listener
        // checks only that the id is non-null, so the forced subtype below relies on this enabled
        // state.
        binding.crmActivityDetailsFragmentEditActivityButton.isEnabled = !activity.id.isNullOrEmpty() && activity.subtype != null
        binding.crmActivityDetailsFragmentEditActivityButton.setOnClickListener {
            if (activity.id != null) {
                // Passes the activity, its subtype and its parentId as the CRM object id, with
                // parent type CONTACT and the incoming source.
                findNavController().navigateSafe(
                    CrmActivityDetailsFragmentDirections.actionStartAddActivity(
                        activity = activity,
                        subtype = activity.subtype!!,
                        activityParentType = ActivityParentType.CONTACT,
                        crmObjectId = activity.parentId!!,
                        mode = Mode.EDIT,
                        source = args.source
                    )
                )
            }
        }
    }

    private fun setupToolbar(subtype: ActivitySubtype) {
        // The when has no else branch, so it must list every subtype to compile.
        val subtypeString = when (subtype) {
            ActivitySubtype.CALL -> getString(R.string.crm_activity_details_call_text)
            ActivitySubtype.TASK -> getString(R.string.crm_activity_details_task_text)
            ActivitySubtype.EVENT -> getString(R.string.crm_activity_details_event_text)
            ActivitySubtype.APPOINTMENT -> getString(R.string.crm_activity_details_appointment_text)
        }
        // The subtype label is inserted into the title format string.
        binding.crmActivityDetailsFragmentToolbarText.text = getString(
            R.string.crm_activity_details_title_text,
            subtypeString
        )
        binding.crmActivityDetailsToolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun setupList(activity: CrmActivity) {
        // A new adapter is created and attached on every emission instead of updating the previous
        // one.
        val adapter = GroupAdapter<GroupieViewHolder>()
        val mapped = mapper.mapFrom(activity)
        val groups = ArrayList<Group>()
        // The mapped title is used unless it is null or blank. Otherwise a CALL falls back to the
        // no-subject text, and any other or null subtype falls back to the no-title text.
        val title = if (!mapped.title?.value.isNullOrBlank()) {
            mapped.title!!.value
        } else {
            getString(
                when (activity.subtype) {
                    ActivitySubtype.CALL -> R.string.no_subject
                    else -> R.string.no_title
                }
            )
        }
        // The title row always comes first, followed by one cell row per mapped cell in the
        // mapper's order.
        groups.add(CrmDetailsTitleItem(title))
        groups.addAll(mapped.cells.map { CrmDetailCellItem(it) })
        binding.crmActivityDetailsFragmentRecyclerView.adapter = adapter
        binding.crmActivityDetailsFragmentRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter.updateAsync(groups)
    }
}
