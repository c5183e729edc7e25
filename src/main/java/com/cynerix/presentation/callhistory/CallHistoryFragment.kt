/*
 * Shows the user's call history grouped by day, a contact search list and a setup-profile prompt,
 * and switches between them from the view model's state. onViewCreated builds both lists and the
 * toolbar, then observes state, searchResults and currentCall. handleState toggles visibility and
 * passes History items to updateCallHistory, which builds one headed Section per date. Tapping a
 * call row opens contact details, asks the view model to resolve several matches (answered through
 * currentCall and onCallMatched) or shows a dialog. In standalone mode, permissions are requested
 * at first creation, or on recreation once navigation reaches this destination, through a listener
 * that onDestroyView removes.
 */
package com.cynerix.presentation.callhistory

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.asLiveData
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.cynerix.R
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.databinding.FragmentCallHistoryBinding
import com.cynerix.domain.callhistory.Call
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import com.cynerix.domain.onetalk.AppMode
import com.cynerix.domain.user.SessionSource
import com.cynerix.presentation.callhistory.search.SearchAdapter
import com.cynerix.presentation.common.PagingScrollListener
import com.cynerix.presentation.common.SwipeHelper
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.dialog.showDialog
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import com.cynerix.presentation.common.itemdecoration.DividerItemDecoration
import com.cynerix.presentation.common.items.HeaderItem
import com.cynerix.presentation.common.outlineprovider.NoShadowOutlineProvider
import com.cynerix.presentation.common.util.hideKeyboard
import com.cynerix.presentation.common.util.navigateSafe
import com.cynerix.presentation.common.util.navigateSafeWithResult
import com.cynerix.presentation.common.util.observeTextTwoWay
import com.cynerix.presentation.common.util.screenWidth
import com.cynerix.presentation.common.util.setDrawableEnd
import com.cynerix.presentation.common.util.setOnEndDrawableClickListener
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.multiplecontacts.MultipleContactsFragment
import com.cynerix.presentation.sidepandel.setupSidePanelLayout
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CallHistoryFragment : BaseFragment(R.layout.fragment_call_history) {

    private val log = Logger("CallHistoryFragment")
    private val binding by viewBinding(FragmentCallHistoryBinding::bind)

    internal val viewModel by viewModel<CallHistoryViewModel>()

    private val timeFormatter: DateTimeFormatter = DateTimeFormatterFactory.createTimeFormatter()
    private val dateFormatter: DateTimeFormatter = DateTimeFormatterFactory.createFullDateFormatter()
    private val phoneNumberFormatter: PhoneNumberFormatter by inject()
    private val sessionSource: SessionSource by inject()

    /**
     * Created once per fragment instance rather than per view, so the same adapter is reattached
     * to the new RecyclerView in setupCallsList after the view is recreated.
     */
    private val adapter = GroupAdapter<GroupieViewHolder>()
    /**
     * Reading the Koin lazy phoneNumberFormatter here resolves it while the fragment is
     * constructed, so it must be declared above this property; a tapped contact opens contact
     * details by its id.
     */
    private val searchAdapter = SearchAdapter(phoneNumberFormatter, { contact ->
        view?.hideKeyboard()
        findNavController().navigateSafe(CallHistoryFragmentDirections.actionStartContactDetails(contact.id))
    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adapters and toolbar are wired before the observers below, because the first state
        // delivered by handleState writes into these adapters and views.
        setupCallsList()
        setupSearchList()
        setupToolbar()

        binding.callHistorySetupProfileButton.setOnClickListener {
            findNavController().navigateSafe(
                CallHistoryFragmentDirections.actionStartIntegrationsFragment()
            )
        }

        viewModel.state.observe(
            viewLifecycleOwner,
            ::handleState
        )

        viewModel.searchResults.observe(
            viewLifecycleOwner,
            ::updateSearchAdapter
        )

        viewModel.currentCall.observe(
            viewLifecycleOwner,
            ::onCallMatched
        )

        // Only standalone mode asks for the base app permissions; other modes skip the request
        // entirely.
        if (isStandaloneMode()) {
            requestPermissions(savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume cancels all notifications posted through this app's
        // NotificationManagerCompat, not only call-related ones.
        clearNotifications()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the listener that requestPermissions may have registered, so it cannot fire after
        // this view is gone.
        findNavController().removeOnDestinationChangedListener(onDestinationReachedCallback)
    }

    private fun setupToolbar() {
        setupSidePanelLayout(binding.callHistoryToolbar)
        binding.callHistoryToolbar.outlineProvider = NoShadowOutlineProvider()

        // Field text and the view model's query are kept in sync both ways, so typing drives the
        // search and clearing the field empties the query.
        viewModel.searchQuery.observeTextTwoWay(viewLifecycleOwner, binding.callHistoryEtSearch)
        // The search key only drops focus and hides the keyboard; the query has already reached
        // the view model through the two-way binding, and returning true consumes the action.
        binding.callHistoryEtSearch.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                view.clearFocus()
                view.hideKeyboard()
                true
            } else {
                false
            }
        }
        binding.callHistoryEtSearch.setOnFocusChangeListener { _, hasFocus ->
            binding.callHistoryEtSearchBottomLine.isVisible = hasFocus
        }

        // The clear icon exists only in the Search state (see handleState), so this click clears
        // an active query.
        binding.callHistoryEtSearch.setOnEndDrawableClickListener {
            binding.callHistoryEtSearch.text.clear()
        }

        viewModel.isFilteringEnabled.asLiveData().observe(viewLifecycleOwner, { isEnabled ->
            binding.callHistoryFilter.setImageResource(
                if (isEnabled) R.drawable.ic_filter_filled else R.drawable.ic_filter_empty
            )
        })
        binding.callHistoryFilter.setOnClickListener {
            viewModel.toggleFilter()
        }
    }

    private fun setupSearchList() {
        val layoutManager = LinearLayoutManager(requireContext())

        binding.callHistoryRvSearch.layoutManager = layoutManager
        binding.callHistoryRvSearch.adapter = searchAdapter
        (binding.callHistoryRvSearch.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // Paging works in both directions: nearing the start asks the view model for earlier
        // results, nearing the end asks for more.
        binding.callHistoryRvSearch.addOnScrollListener(object :
            PagingScrollListener(layoutManager, 10) {
            override fun onStartThresholdReached() {
                viewModel.searchBack()
            }

            override fun loadMore() {
                if (!Logger.isProductionApp() && LogLevel.Debug >= log.logLevel()) {
                    log.print(LogLevel.Debug, null, "search list: load more")
                }
                viewModel.searchMore()
            }
        })
    }

    /**
     * Inside with, a bare adapter refers to the RecyclerView's property, so the fragment's
     * GroupAdapter has to be reached through the qualified this.
     */
    private fun setupCallsList() = with(binding.callHistoryRecycler) {
        adapter = this@CallHistoryFragment.adapter
        val marginHorizontal =
            requireContext().resources.getDimensionPixelSize(R.dimen.app_side_margin)
        addItemDecoration(
            DividerItemDecoration(context, marginStart = marginHorizontal, marginEnd = marginHorizontal)
        )

        // Swiping a call row reveals a button that hides the call from the list
        object : SwipeHelper(
            requireContext(),
            this,
            requireContext().screenWidth() / 5) {
            // The helper receives a fifth of the screen width (a 1080 px screen gives 216). Only
            // CallItem rows get the hide button; header rows get none.
            override fun instantiateUnderlayButton(
                viewHolder: RecyclerView.ViewHolder,
                underlayButtons: MutableList<UnderlayButton>?
            ) {
                (viewHolder as? GroupieViewHolder)?.item?.let { item ->
                    if (item is CallItem) {
                        underlayButtons?.add(
                            UnderlayButton(
                                getString(R.string.call_history_hide_from_list),
                                this@with.resources.getDimensionPixelSize(R.dimen.swipe_button_text_size).toFloat(),
                                ContextCompat.getColor(requireContext(), R.color.colorOrange),
                                object : UnderlayButtonClickListener {
                                    // The position argument is unused; the captured item decides
                                    // which call is hidden, and a call without an id is ignored.
                                    override fun onClick(pos: Int) {
                                        item.call.id?.also {
                                            viewModel.markHidden(it)
                                        }
                                    }
                                }
                            )
                        )
                    }
                }
            }
        }

        // Routing by match: a known contactId opens contact details; no id but several matches
        // asks the view model to look them up, with the answer arriving through onCallMatched;
        // otherwise a no-info dialog is shown.
        this@CallHistoryFragment.adapter.setOnItemClickListener { item, _ ->
            (item as? CallItem)?.also {
                val contactId = it.call.contactId
                if (contactId != null) {
                    val navResult = navigateToContactDetailsFragment(contactId)
                    if (!Logger.isProductionApp() && LogLevel.Debug >= log.logLevel()) {
                        log.print(LogLevel.Debug, null, "onItemClickListener: click on contact NavResult = [$navResult]")
                    }
                } else {
                    if (it.call.hasMultipleMatches) {
                        viewModel.findContactsByCall(it.call)
                    } else {
                        showDialog(
                            getString(R.string.call_history_no_info_available_title),
                            getString(R.string.call_history_no_info_available_message),
                            true
                        )
                    }
                }

                // Runs after every call row click, whichever branch was taken.
                view?.hideKeyboard()
            }
        }
    }

    /**
     * The navigation result is returned so the click listener can log it; onCallMatched ignores
     * it.
     */
    private fun navigateToContactDetailsFragment(contactId: String) =
        findNavController().navigateSafeWithResult(
            CallHistoryFragmentDirections.actionStartContactDetails(contactId)
        )

    private fun handleState(state: CallHistoryState) {
        if (!Logger.isProductionApp() && LogLevel.Debug >= log.logLevel()) {
            log.print(LogLevel.Debug, null, "handleState: state = $state")
        }

        // Each view's visibility is derived from the state alone. For example, History with an
        // empty list hides the recycler, shows the empty view, and leaves the search field visible
        // and enabled.
        binding.callHistoryProgressBar.isVisible = state is CallHistoryState.Loading || state is CallHistoryState.ContactsLoading
        binding.callHistoryRecycler.isVisible = state is CallHistoryState.History && state.items.isNotEmpty()
        binding.callHistoryEmpty.isVisible = state is CallHistoryState.History && state.items.isEmpty()
        binding.callHistorySetupProfileButton.isVisible = state is CallHistoryState.SetupProfile
        binding.callHistorySetupProfileDescription.isVisible = state is CallHistoryState.SetupProfile
        binding.callHistoryRvSearch.isVisible = state is CallHistoryState.Search
        binding.callHistoryEtSearch.setDrawableEnd(if (state is CallHistoryState.Search) R.drawable.ic_clear_search else 0)
        // The search field is hidden during SetupProfile and Loading, and stays visible but
        // disabled while contacts are downloading, so no query starts mid-download.
        binding.callHistoryEtSearch.isVisible = state !is CallHistoryState.SetupProfile && state !is CallHistoryState.Loading
        binding.callHistoryEtSearch.isEnabled = state !is CallHistoryState.ContactsLoading

        binding.callHistoryLoadingContactsProgressMessage.isVisible = state is CallHistoryState.ContactsLoading

        if (state is CallHistoryState.History) {
            updateCallHistory(state.items)
        } else if (state is CallHistoryState.ContactsLoading) {
            // The progress message shows the count of contacts downloaded so far.
            binding.callHistoryLoadingContactsProgressMessage.text =
                getString(R.string.call_history_loading_contacts_progress_message, state.downloadedCount)
        }
        // On leaving Search, the old results and the empty-search text are dropped, so a later
        // search starts without stale rows.
        if (state !is CallHistoryState.Search) {
            binding.callHistoryEmptySearchText.isVisible = false
            searchAdapter.submitList(listOf())
        }
    }

    private fun updateSearchAdapter(result: UISearchResult) {
        val data = result.contacts
        // The no-results text shows whenever the current page of contacts is empty, independent of
        // whether the query changed.
        binding.callHistoryEmptySearchText.isVisible = result.contacts.isEmpty()
        binding.callHistoryRvSearch.apply {
            // The scroll runs after the update is applied, and only for a new query, so loading
            // more pages keeps the user's position.
            searchAdapter.update(data) {
                if (result.newQuery) {
                    scrollToPosition(0)
                }
            }
        }
    }

    private fun updateCallHistory(callList: List<Pair<LocalDate, List<Call>>>) {
        if (!Logger.isProductionApp() && LogLevel.Debug >= log.logLevel()) {
            log.print(LogLevel.Debug, null, "updateList")
        }
        // Each (date, calls) pair becomes one Section, with a date header followed by one CallItem
        // per call in the given order.
        val list: List<Section> = callList.map { pair ->
            val contacts = pair.second
            Section().apply {
                val date = pair.first
                // LocalDate.now() is read during each update: a pair dated today reads as today,
                // one day earlier as yesterday, and any other date uses the full date formatter.
                val dateTitle = when (date) {
                    LocalDate.now() -> getString(R.string.today)
                    LocalDate.now().minusDays(1) -> getString(R.string.yesterday)
                    else -> date.format(dateFormatter)
                }
                setHeader(HeaderItem(dateTitle))
                addAll(contacts.map { call ->
                    CallItem(call, timeFormatter, phoneNumberFormatter)
                })
            }
        }

        // An empty history clears the adapter at once instead of waiting for the asynchronous
        // diff.
        if (list.isEmpty()) adapter.clear()

        adapter.updateAsync(list)
    }

    private fun isStandaloneMode() = sessionSource.appMode == AppMode.STANDALONE

    /**
     * A null bundle means first creation, so permissions are requested now. After recreation, the
     * request waits until this destination is current again. Removing before adding keeps the
     * listener registered at most once.
     */
    private fun requestPermissions(savedInstanceState: Bundle?) = when (savedInstanceState) {
        null -> {
            if (!Logger.isProductionApp() && LogLevel.Debug >= log.logLevel()) {
                log.print(LogLevel.Debug, null, "savedInstanceState == null, checking permissions")
            }
            requireBaseAppPermissions()
        }

        else -> {
            if (!Logger.isProductionApp() && LogLevel.Debug >= log.logLevel()) {
                log.print(LogLevel.Debug, null, "savedInstanceState != null, doOnDestinationReached")
            }
            findNavController().removeOnDestinationChangedListener(
                onDestinationReachedCallback
            )
            findNavController().addOnDestinationChangedListener(
                onDestinationReachedCallback
            )
        }
    }

    // Requests permissions once navigation comes back to this screen, then unregisters itself
    private val onDestinationReachedCallback = object : NavController.OnDestinationChangedListener {
        override fun onDestinationChanged(
            controller: NavController,
            destination: NavDestination,
            arguments: Bundle?
        ) {
            // The listener removes itself before requesting, so each registration triggers at most
            // one permission request.
            if (destination.id == R.id.call_history_fragment) {
                findNavController().removeOnDestinationChangedListener(this)
                requireBaseAppPermissions()
            }
        }
    }

    private fun clearNotifications() {
        val notificationManager = NotificationManagerCompat.from(requireContext())
        notificationManager.cancelAll()
    }

    private fun onCallMatched(call: Call?) {
        // Null means no pending match. The value is reset before navigating, so a LiveData
        // redelivery when the view is recreated does not navigate a second time.
        if (call == null) return
        viewModel.resetCurrentCall()
        val contactId = call.contactId
        // Unlike the row click handler, an empty contactId is treated like a missing one and leads
        // to the multiple-contacts screen.
        if (contactId.isNullOrEmpty()) {
            navigateToMultipleContactsFragment(call)
        } else {
            navigateToContactDetailsFragment(contactId)
        }
    }

    private fun navigateToMultipleContactsFragment(call: Call) {
        // The screen receives a one-element array holding this call, a false flag, and single-call
        // mode.
        findNavController().navigateSafe(CallHistoryFragmentDirections.actionToMultipleContactsFragment(
            arrayOf(call),
            false,
            MultipleContactsFragment.Mode.SINGLE_CALL,
        ))
    }
}
