/*
 * Shows the contacts passed in as navigation arguments in a list, under a title built from the
 * contact count and the formatted mdn string. onViewCreated attaches the adapter, the dividers and
 * the item click handler, then fills the title and the list from the arguments. Tapping a row
 * opens that contact's details, and the close button goes to call history. The adapter belongs to
 * the fragment, so it is reattached to each new view's recycler.
 */
package com.cynerix.presentation.multiplecontacts

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cynerix.R
import com.cynerix.databinding.FragmentMultipleContactsBinding
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.itemdecoration.DividerItemDecoration
import com.cynerix.presentation.common.routing.RoutingDestination
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import org.koin.android.ext.android.inject

class SelectContactFragment : BaseFragment(R.layout.fragment_multiple_contacts) {

    private val args by navArgs<SelectContactFragmentArgs>()

    private val binding by viewBinding(FragmentMultipleContactsBinding::bind)

    private val phoneNumberFormatter by inject<PhoneNumberFormatter>()

    /**
     * Created once with the fragment instance, so it keeps its items across view recreation until
     * updatePage replaces them.
     */
    private val adapter = GroupAdapter<GroupieViewHolder>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attaches the adapter and listeners before updatePage fills the list.
        setupRecyclerView()
        // The array argument is copied into a list so that updatePage takes a Pair of the mdn and
        // the contacts.
        updatePage(args.mdn to args.contacts.toList())

        binding.multipleContactsClose.setOnClickListener {
            findNavController().navigate(SelectContactFragmentDirections.actionToCallHistoryFragment())
        }
    }

    private fun setupRecyclerView() {
        binding.multipleContactsRecycler.adapter = adapter

        // The same pixel margin insets both ends of each divider.
        val sideMargin = requireContext().resources.getDimensionPixelSize(R.dimen.app_side_margin)
        binding.multipleContactsRecycler.addItemDecoration(
            DividerItemDecoration(binding.multipleContactsRecycler.context, marginEnd = sideMargin, marginStart = sideMargin)
        )

        adapter.setOnItemClickListener { item, _ ->
            val contact = (item as ContactItem).contact
            RoutingDestination.ContactDetails(contact.id).navigateWith(findNavController())
        }
    }

    private fun updatePage(info: Pair<String, List<Contact>>) {
        // The format receives the count first, then the formatted number; with three contacts,
        // info.second.size is 3.
        binding.multipleContactsTitle.text = getString(
            R.string.multiple_contacts_title,
            info.second.size,
            phoneNumberFormatter.formatPhoneNumber(info.first)
        )

        // Replaces the adapter's items with one ContactItem per contact, in argument order; the
        // change set is computed asynchronously.
        adapter.updateAsync(info.second.map { ContactItem(it) })
    }

}
