/*
 * Shows the contacts that share one phone number and lets the user pick one or dismiss the screen.
 * The view model is built from the navigation args and publishes a (number, contacts) pair that
 * fills the title and the list, plus a finish event. A row click selects that contact's id, and
 * the close button selects null. The mode arg, opened from a notification or from a single call,
 * decides where each finish event navigates.
 */
package com.cynerix.presentation.multiplecontacts

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cynerix.R
import com.cynerix.databinding.FragmentMultipleContactsBinding
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.presentation.common.EventObserver
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.itemdecoration.DividerItemDecoration
import com.cynerix.presentation.common.routing.RoutingDestination
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.multiplecontacts.MultipleContactsViewModel.FinishEvent
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MultipleContactsFragment : BaseFragment(R.layout.fragment_multiple_contacts) {

    private val args: MultipleContactsFragmentArgs by navArgs()
    private val binding by viewBinding(FragmentMultipleContactsBinding::bind)
    /**
     * The calls and the MDN matches are handed to the view model's Koin definition in this order,
     * and only when the view model is first read.
     */
    private val viewModel by viewModel<MultipleContactsViewModel> {
        parametersOf(args.calls, args.multipleMdnMatches)
    }
    private val phoneNumberFormatter: PhoneNumberFormatter by inject()

    /**
     * The adapter outlives the view and is attached again to the recycler each time the view is
     * created.
     */
    private val adapter = GroupAdapter<GroupieViewHolder>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()

        // Passing null instead of an id is how dismissal reaches the view model.
        binding.multipleContactsClose.setOnClickListener { viewModel.select(null) }
        viewModel.currentInfo.observe(viewLifecycleOwner) { updatePage(it) }
        viewModel.finishEvent.observe(viewLifecycleOwner, EventObserver { finish(it) })
    }

    private fun setupRecyclerView() {
        binding.multipleContactsRecycler.apply {
            adapter = this@MultipleContactsFragment.adapter

            val margin = requireContext().resources.getDimensionPixelSize(R.dimen.app_side_margin)
            addItemDecoration(
                DividerItemDecoration(
                    context = context,
                    marginStart = margin,
                    marginEnd = margin
                )
            )

            // The cast holds because updatePage fills the adapter only with ContactItem rows.
            this@MultipleContactsFragment.adapter.setOnItemClickListener { item, _ ->
                viewModel.select((item as ContactItem).contact.id)
            }
        }
    }

    /**
     * The first value is the shared number and the second is the contact list; with 3 contacts,
     * the title receives 3 and the formatted number. updateAsync diffs the new rows against the
     * current ones using ContactItem.isSameAs.
     */
    private fun updatePage(info: Pair<String, List<Contact>>) {
        binding.multipleContactsTitle.text = getString(
            R.string.multiple_contacts_title,
            info.second.size,
            phoneNumberFormatter.formatPhoneNumber(info.first)
        )

        adapter.updateAsync(info.second.map(::ContactItem))
    }

    /**
     * In SINGLE_CALL mode the back stack is first popped to the call history screen, which is
     * kept, so the contact graph opens on top of call history rather than on top of this screen.
     */
    private fun finish(event: FinishEvent) {
        when (event) {
            is FinishEvent.GoToCalls -> finish()

            is FinishEvent.GoToDetails -> when (args.mode) {
                Mode.NOTIFICATION -> RoutingDestination.ContactDetails(event.contactId)
                    .navigateWith(findNavController())

                Mode.SINGLE_CALL -> findNavController().apply {
                    popBackStack(R.id.call_history_fragment, false)
                    navigate(R.id.contact_graph, bundleOf(
                        "contactId" to event.contactId
                    ))
                }
            }
        }
    }

    /**
     * From a notification the call history screen is opened as a new destination; after a single
     * call the user goes back to the previous screen.
     */
    private fun finish() {
        when (args.mode) {
            Mode.NOTIFICATION -> findNavController().navigate(
                MultipleContactsFragmentDirections.actionToCallHistoryFragment()
            )
            Mode.SINGLE_CALL -> findNavController().navigateUp()
        }
    }

    /**
     * Read from the navigation args and used to pick the navigation path in both finish methods.
     */
    enum class Mode {
        NOTIFICATION, SINGLE_CALL
    }

}
