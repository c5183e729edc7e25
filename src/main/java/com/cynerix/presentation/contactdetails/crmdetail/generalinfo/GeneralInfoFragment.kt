/*
 * Shows a CRM record's general details as a list, fed by the view model shared with the parent
 * fragment. Each non-null record is mapped to display data by a mapper built for the record's
 * CrmObjectType. The result becomes Groupie items: a title, the record's cells, then optional
 * created and modified cells after a divider. A separate loading flag toggles the progress bar.
 * The fragment needs its type argument, which newInstance supplies.
 */
package com.cynerix.presentation.contactdetails.crmdetail.generalinfo

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynerix.R
import com.cynerix.common.Mapper
import com.cynerix.databinding.FragmentGeneralInfoBinding
import com.cynerix.domain.contact.crm.model.CrmObjectType
import com.cynerix.domain.crmdetails.CrmDetails
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.items.DividerItem
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.contactdetails.crmdetail.CrmDetailsViewModel
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmDetailCellItem
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmDetailsCellData
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmDetailsData
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmDetailsTitleItem
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class GeneralInfoFragment : BaseFragment(R.layout.fragment_general_info) {

    private val binding by viewBinding(FragmentGeneralInfoBinding::bind)
    private lateinit var adapter: GroupAdapter<GroupieViewHolder>

    // Shared with the parent fragment
    private val viewModel by lazy {
        // requireParentFragment throws unless this fragment is hosted inside another, so this lazy
        // value must first be read once the fragment is attached.
        requireParentFragment().getViewModel<CrmDetailsViewModel>()
    }

    /**
     * The mapper reads the type argument on first use; if arguments are missing or lack KEY_TYPE,
     * requireArguments or the cast throws.
     */
    private val mapper: Mapper<CrmDetails, CrmDetailsData> by inject {
        parametersOf(
            requireArguments().getSerializable(KEY_TYPE) as CrmObjectType
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initList must run before the observers are registered, because handleItem uses the
        // lateinit adapter and LiveData can deliver its current value at once.
        initList()
        viewModel.data.observe(viewLifecycleOwner, ::handleData)
        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            binding.generalInfoFragmentProgressBar.isVisible = it
        })
    }

    /**
     * Null data is ignored, so the list keeps whatever it showed before.
     */
    private fun handleData(item: CrmDetails?) {
        item?.let { handleItem(mapper.mapFrom(it)) }
    }

    private fun handleItem(item: CrmDetailsData) {
        val itemList = mutableListOf<Group>()
        // A missing or blank title such as "  " falls back to the no_title string resource.
        val title =
            if (item.title == null || item.title.value.isBlank()) getString(R.string.no_title)
            else item.title.value
        itemList += CrmDetailsTitleItem(title)
        itemList += item.cells.map { cell: CrmDetailsCellData -> CrmDetailCellItem(cell) }

        // The divider is added only when at least one of the audit cells below it will follow.
        if (item.createdBy != null || item.lastModifiedBy != null) {
            itemList += DividerItem()
        }

        item.createdBy?.let { createdBy -> itemList += CrmDetailCellItem(createdBy) }
        item.lastModifiedBy?.let { lastModifiedBy -> itemList += CrmDetailCellItem(lastModifiedBy) }

        // updateAsync diffs against the current groups off the main thread and replaces the whole
        // list.
        adapter.updateAsync(itemList)
    }

    private fun initList() {
        adapter = GroupAdapter()
        binding.generalInfoFragmentRecyclerView.adapter = adapter
        binding.generalInfoFragmentRecyclerView.layoutManager =
            LinearLayoutManager(requireContext())
    }

    companion object {
        private const val KEY_ID = "id"
        private const val KEY_TYPE = "type"

        fun newInstance(
            crmObjectType: CrmObjectType,
            id: String
        ): GeneralInfoFragment {
            // The id is stored alongside the type so both travel with the fragment's arguments.
            return GeneralInfoFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ID, id)
                    putSerializable(KEY_TYPE, crmObjectType)
                }
            }
        }
    }
}
