/*
 * Lists a contact's emails inside a parent fragment, using a view model taken from that parent and
 * keyed by the contact id that newInstance puts in the arguments. The view model's data pair of
 * emails and a next-page-loading flag goes through handleData, which toggles the list and empty
 * views, and then through updateItems. updateItems builds Groupie items with an optional trailing
 * loading row. After each async update it scrolls to the top if the first email changed, and
 * clicks go up to ContactDetailsFragment.
 */
package com.cynerix.presentation.contactdetails.emails

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.cynerix.R
import com.cynerix.data.logger.Logger
import com.cynerix.databinding.FragmentContactDetailsEmailsBinding
import com.cynerix.domain.contact.email.Email
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import com.cynerix.presentation.common.itemdecoration.DividerItemDecoration
import com.cynerix.presentation.common.items.LoadingItem
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.contactdetails.ContactDetailsFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * [EmailsFragment] displays the emails of the contact [contactId].
 */
class EmailsFragment : BaseFragment(R.layout.fragment_contact_details_emails) {

  private val log = Logger("EmailsFragment")

  private val binding by viewBinding(FragmentContactDetailsEmailsBinding::bind)

  /**
   * requireArguments throws if the fragment was built without arguments; a missing key gives null.
   */
  internal val contactId by lazy { requireArguments().getString(EXTRA_CONTACT_ID) }

  // The view model is scoped to the parent fragment.
  private val viewModel by lazy {
    requireParentFragment().getViewModel<EmailsViewModel> { parametersOf(contactId) }
  }

  private val emailsAdapter = GroupAdapter<GroupieViewHolder>()

  /**
   * Id of the first email after the last finished update; null means none yet, so the first load
   * never scrolls.
   */
  private var topMostItemId: String? = null

  private val dateTimeFormatter = DateTimeFormatterFactory.createListDateFormatter()
  private val timeFormatter = DateTimeFormatterFactory.createTimeFormatter()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setupRecyclerView()

    viewModel.data.observe(viewLifecycleOwner, ::handleData)
    viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
      binding.contactDetailsEmailsProgressBar.isVisible = isLoading
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Cleared so that a recreated view does not compare its first load against an id from the old
    // view.
    topMostItemId = null
  }

  private fun setupRecyclerView() {
    binding.contactDetailsEmailsRecycler.apply {
      addItemDecoration(
        DividerItemDecoration(
          context = requireContext(),
          marginRes = R.dimen.app_side_margin,
        )
      )
      adapter = emailsAdapter
    }

    emailsAdapter.setOnItemClickListener { item, _ ->
      onEmailClick((item as EmailItem).email)
    }
  }

  private fun handleData(data: Pair<List<Email>?, Boolean>?) = with(binding) {
    // With null data or a null list, both views are hidden; an empty list shows only the empty
    // view.
    contactDetailsEmailsRecycler.isVisible = data?.first?.isNotEmpty() == true
    contactDetailsEmailEmpty.isVisible = data?.first?.isEmpty() == true

    if (data == null) return@with
    // A null list leaves the adapter's current rows in place.
    data.first?.let { items -> updateItems(items, data.second) }
  }

  private fun updateItems(
    emails: List<Email>,
    loadingNextPage: Boolean,
  ) {
    log.info { "updateItems" }

    val items: MutableList<Item<*>> = mutableListOf()

    val emailItems = emails.map { EmailItem(it, dateTimeFormatter, timeFormatter) }

    items.addAll(emailItems)
    // For example, 20 emails with the flag set give 21 items, the last being the loading row.
    if (loadingNextPage) items += LoadingItem()

    emailsAdapter.updateAsync(items) {
      // Scroll back to the top when the first email changed.
      val topMostItem = emails.firstOrNull()
      val newTopMostItemId = topMostItem?.id
      // If the first id goes from a to b, the list scrolls to 0. An empty list stores null, so the
      // load after it does not scroll.
      if (topMostItemId != null && topMostItemId != newTopMostItemId) {
        binding.contactDetailsEmailsRecycler.scrollToPosition(0)
      }
      topMostItemId = newTopMostItemId
    }
  }

  private fun onEmailClick(email: Email) {
    (requireParentFragment() as ContactDetailsFragment).openEmailDetails(email)
  }

  companion object {
    private const val EXTRA_CONTACT_ID = "contact_id"

    /**
     * The id travels in the arguments bundle so contactId can read it lazily after the fragment is
     * created.
     */
    fun newInstance(contactId: String): EmailsFragment {
      return EmailsFragment().apply {
        arguments = Bundle().apply { putString(EXTRA_CONTACT_ID, contactId) }
      }
    }
  }
}
