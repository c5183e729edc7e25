/*
 * Shows an expanded bottom sheet listing the activity subtypes that can be added for an
 * integration source and activity parent type, both passed through the arguments newInstance
 * builds. On attach the parent fragment becomes the listener if it implements
 * AddActivityDialogListener, and tapping a row reports that subtype to it and dismisses the sheet.
 * The view binding exists only between onCreateView and onDestroyView, and setupList must run
 * before setupItems because setupItems fills the adapter that setupList creates.
 */
package com.cynerix.presentation.contactdetails.crmdetail.addactivity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cynerix.databinding.BottomSheetDialogAddActivityBinding
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.crmdetails.model.ActivityParentType
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.item.BottomSheetItem
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder

class AddActivityBottomDialog : BottomSheetDialogFragment() {

    private var _binding: BottomSheetDialogAddActivityBinding? = null
    /**
     * Non-null accessor over _binding, valid only between onCreateView and onDestroyView; outside
     * that window it throws.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: GroupAdapter<GroupieViewHolder>
    private var listener: AddActivityDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentFragment?.apply {
            // Only a parent fragment can receive the choice; if there is none, or it does not
            // implement the interface, listener stays null and a tap just dismisses.
            listener = this as? AddActivityDialogListener
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetDialogAddActivityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        setupItems()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        if (dialog is BottomSheetDialog) {
            val bottomSheetDialog = dialog
            val behavior = bottomSheetDialog.behavior

            // Opens the sheet fully expanded rather than starting collapsed, so every row is
            // visible at once.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        return dialog
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not keep the destroyed view hierarchy reachable through the
        // binding.
        _binding = null
        super.onDestroyView()
    }

    private fun setupList() {
        val recyclerView = binding.addActivityBottomSheetRecyclerView
        adapter = GroupAdapter()
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        adapter.setOnItemClickListener { item, _ ->
            listener?.addActivity((item as BottomSheetItem).activity)
            dismiss()
        }
    }

    private fun setupItems() {
        // Both values come from newInstance; without arguments requireArguments throws, and a
        // missing key makes the cast fail.
        val activityType = requireArguments().get(KEY_TYPE) as ActivityParentType
        val integrationSource = requireArguments().get(KEY_INTEGRATION_SOURCE) as IntegrationSource

        // Example: SALESFORCE with a CASE parent yields one CALL row, SUGAR_CRM yields CALL and
        // TASK, and any source not listed throws.
        when (integrationSource) {
            IntegrationSource.SALESFORCE -> getSalesForceActivities(activityType)
            IntegrationSource.SUGAR_CRM -> getSugarCRMActivities()
            IntegrationSource.MICROSOFT_DYNAMICS -> getMSDynamicsActivities()
            else -> throw IllegalArgumentException("Not implemented for $integrationSource")
        }.map { activity ->
            BottomSheetItem(activity)
        }.let { adapter.addAll(it) }
    }

    private fun getSalesForceActivities(type: ActivityParentType): List<ActivitySubtype> {
        return when (type) {
            // Cases offer only calls; every other Salesforce parent type gets call, task and
            // event.
            ActivityParentType.CASE -> listOf(ActivitySubtype.CALL)
            else -> listOf(ActivitySubtype.CALL, ActivitySubtype.TASK, ActivitySubtype.EVENT)
        }
    }

    private fun getSugarCRMActivities(): List<ActivitySubtype> {
        return listOf(ActivitySubtype.CALL, ActivitySubtype.TASK)
    }

    private fun getMSDynamicsActivities(): List<ActivitySubtype> {
        return listOf(ActivitySubtype.CALL, ActivitySubtype.TASK, ActivitySubtype.APPOINTMENT)
    }

    interface AddActivityDialogListener {
        fun addActivity(activitySubtype: ActivitySubtype)
    }

    companion object {
        private const val KEY_INTEGRATION_SOURCE = "integration_source"
        private const val KEY_TYPE = "type"

        fun newInstance(type: ActivityParentType, source: IntegrationSource) =
            AddActivityBottomDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_TYPE, type)
                    putSerializable(KEY_INTEGRATION_SOURCE, source)
                }
            }
    }
}
