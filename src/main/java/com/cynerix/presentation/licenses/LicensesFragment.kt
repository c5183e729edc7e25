/*
 * Shows the licenses screen. In onViewCreated it wires the toolbar's back arrow to navigate up,
 * attaches a Groupie adapter to the recycler, and fills the adapter once. The list is built from
 * two string-array resources whose entries are paired by index into LicenseItems.
 */
package com.cynerix.presentation.licenses

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController

import com.cynerix.R
import com.cynerix.databinding.FragmentLicensesBinding
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

class LicensesFragment : BaseFragment(R.layout.fragment_licenses) {
    private val binding: FragmentLicensesBinding by viewBinding(
        FragmentLicensesBinding::bind
    )

    private val _licensesAdapter = GroupAdapter<GroupieViewHolder>()

    /**
     * Lazy, so resources are read on first use, once the view exists, rather than at construction.
     */
    private val _licenseTitles: Array<String> by lazy {
        resources.getStringArray(R.array.license_titles)

    }
    private val _licenseBodies: Array<String> by lazy {
        resources.getStringArray(R.array.license_bodies)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.licensesToolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        binding.licensesRecycler.adapter = _licensesAdapter

        updateLicenses()
    }

    /**
     * Requires license_bodies to have at least as many entries as license_titles. For example,
     * three titles read bodies 0 to 2, a shorter array throws, and extra bodies are ignored.
     */
    private fun updateLicenses() = with(_licenseTitles) {
        _licensesAdapter.update(
            _licenseTitles.mapIndexed { index, title ->
                LicenseItem(
                    LicenseData(
                        title,
                        _licenseBodies[index]
                    )
                )
            }
        )
    }
}
