/*
 * Shows one CRM object (opportunity, lead or case), chosen by the navigation arguments, as a
 * two-tab pager with general info and recent activity. Two Koin view models are built from the
 * same type, id and contact id. The first one's data drives the open-in-CRM button, and the second
 * one serves the recent-activity side. Errors from both go to the base fragment's handler, and
 * their refreshing flags merge into one progress bar. Child screens call back through the listener
 * interfaces to open an activity or start adding one, and a retry on the no-network dialog
 * refreshes both view models.
 */
package com.cynerix.presentation.contactdetails.crmdetail

import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.cynerix.R
import com.cynerix.databinding.FragmentCrmDetailsBinding
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.contact.crm.model.CrmObjectType
import com.cynerix.domain.crmdetails.CrmDetails
import com.cynerix.domain.crmdetails.model.ActivityParentType
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.cynerix.domain.crmdetails.model.CrmActivity
import com.cynerix.presentation.common.EventObserver
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.dialog.ButtonType
import com.cynerix.presentation.common.outlineprovider.NoTopShadowOutlineProvider
import com.cynerix.presentation.common.util.navigateSafe
import com.cynerix.presentation.common.util.openUrl
import com.cynerix.presentation.common.util.Transform
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.AddActivityBottomDialog
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.Mode
import com.cynerix.presentation.contactdetails.crmdetail.generalinfo.GeneralInfoFragment
import com.cynerix.presentation.contactdetails.crmdetail.recentactivity.RecentActivityFragment
import com.cynerix.presentation.contactdetails.crmdetail.recentactivity.RecentActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CrmDetailsFragment : BaseFragment(R.layout.fragment_crm_details),
    RecentActivityFragment.RecentActivityFragmentListener,
    AddActivityBottomDialog.AddActivityDialogListener {
    private val binding by viewBinding(FragmentCrmDetailsBinding::bind)
    /**
     * The same three arguments go to both view models, so they address the same CRM object and
     * contact.
     */
    private val viewModel by viewModel<CrmDetailsViewModel> {
        parametersOf(
            args.type,
            args.id,
            args.contactId,
        )
    }
    /**
     * Here this view model is only observed for errors and for its refreshing flag, and it is
     * refreshed on retry.
     */
    private val recentActivityViewModel: RecentActivityViewModel by viewModel<RecentActivityViewModel> {
        parametersOf(
            args.type,
            args.id,
            args.contactId,
        )
    }
    private val args by navArgs<CrmDetailsFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitle()
        setupButtons()
        setupViewPagerAndTabLayout()
        binding.crmDetailsFragmentToolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        viewModel.data.observe(viewLifecycleOwner) {
            handleData(it)
        }
        viewModel.errors.observe(viewLifecycleOwner, EventObserver {
            it?.let { handleError(it, true) }
        })
        recentActivityViewModel.errors.observe(viewLifecycleOwner, EventObserver {
            it?.let { handleError(it, true) }
        })

        // A null flag counts as still refreshing, so the bar shows until both sources have
        // reported. For example, t1 = false and t2 = null gives true and the bar stays visible;
        // only false and false hides it.
        Transform.combine(viewModel.isRefreshing, recentActivityViewModel.isRefreshing) { t1: Boolean?, t2: Boolean? ->
            t1 ?: true || t2 ?: true
        }.observe(viewLifecycleOwner) { isRefreshing ->
            binding.crmDetailsProgressBar.visibility =
                if (isRefreshing) View.VISIBLE else View.GONE
        }
    }

    /**
     * Passes the activity together with the integration source, which the detail screen receives
     * as a navigation argument.
     */
    override fun openCrmActivityDetails(activity: CrmActivity) {
        val directions =
            CrmDetailsFragmentDirections.actionToCrmActivityDetailsFragment(activity, args.source)
        findNavController().navigateSafe(directions)
    }

    /**
     * Always starts in ADD mode, and the parent type comes from the CRM object type. The add
     * button also calls this directly with CALL when only calls are allowed.
     */
    override fun addActivity(activitySubtype: ActivitySubtype) {
        findNavController().navigateSafe(
            CrmDetailsFragmentDirections.actionStartAddActivity(
                subtype = activitySubtype,
                activityParentType = ActivityParentType.fromCrmObjectType(args.type),
                crmObjectId = args.id,
                contactId = args.contactId,
                mode = Mode.ADD,
                source = args.source
            )
        )
    }

    /**
     * Only a positive click on the retry dialog is handled here, and it reloads both view models.
     * Every other dialog and button goes to the base fragment.
     */
    override fun onDialogButtonClick(buttonType: ButtonType, dialogTag: String, extras: Bundle) {
        if (dialogTag == TAG_NO_NETWORK_WITH_RETRY_DIALOG && buttonType == ButtonType.POSITIVE) {
            // Refresh everything
            viewModel.refresh()
            recentActivityViewModel.refresh()
        } else {
            super.onDialogButtonClick(buttonType, dialogTag, extras)
        }
    }

    private fun handleData(data: CrmDetails?) {
        // The listener is replaced on every emission. If data or its webLink is null, the first
        // click disables the button instead of opening anything, and a later emission with a link
        // enables it again with a working listener.
        if (data?.webLink != null) binding.crmDetailsFragmentBtnOpenCrm.isEnabled = true
        binding.crmDetailsFragmentBtnOpenCrm.setOnClickListener {
            data?.webLink?.let { url -> openUrl(url) } ?: run {
                it.isEnabled = false
            }
        }
    }

    private fun setupViewPagerAndTabLayout() {
        // The limit equals the tab count, so with two tabs the pager keeps both pages alive rather
        // than recreating them on every switch.
        binding.crmDetailsFragmentViewPager.offscreenPageLimit = TABS_COUNT
        binding.crmDetailsFragmentTabLayout.outlineProvider = NoTopShadowOutlineProvider()
        binding.crmDetailsFragmentViewPager.adapter =
            ViewPagerAdapter(args.type, args.id, args.source, this@CrmDetailsFragment)
        // The title positions must match the adapter's createFragment order (0 is general info, 1
        // is recent activity). If TABS_COUNT changes, both when blocks need a new branch or they
        // throw.
        TabLayoutMediator(
            binding.crmDetailsFragmentTabLayout,
            binding.crmDetailsFragmentViewPager
        ) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.crm_details_general_info_title)
                1 -> getString(R.string.crm_details_recent_activity_title)
                else -> throw IllegalArgumentException("No title for position $position")
            }
        }.attach()
        // Empty outline so the toolbar casts no shadow
        binding.crmDetailsFragmentToolbar.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                outline?.setRect(0, 0, 0, 0)
            }
        }
    }

    private fun setupTitle() {
        // The when has no else branch, so adding a new CRM object type will not compile until it
        // is given a title string here.
        val objectNameString = when (args.type) {
            CrmObjectType.OPPORTUNITY -> getString(R.string.crm_details_opportunity_text)
            CrmObjectType.LEAD -> getString(R.string.crm_details_lead_text)
            CrmObjectType.CASE -> getString(R.string.crm_details_case_text)
        }
        binding.crmDetailsFragmentTitle.text =
            getString(R.string.crm_details_title_text, objectNameString)
    }

    private fun setupButtons() {
        with(binding) {
            // The button label includes the integration source's readable name.
            crmDetailsFragmentBtnOpenCrm.text =
                getString(
                    R.string.crm_details_fragment_open_crm_text,
                    args.source.readableName
                )
            // canAddOnlyCall decides both the label and the click action, so the two stay
            // consistent only while both call it.
            crmDetailsFragmentBtnAddActivity.setText(
                if (canAddOnlyCall()) {
                    R.string.crm_details_text_log_call
                } else {
                    R.string.crm_detail_fragment_add_activity_text
                }
            )
            crmDetailsFragmentBtnAddActivity.setOnClickListener {
                if (canAddOnlyCall()) {
                    addActivity(ActivitySubtype.CALL)
                } else {
                    // Otherwise a bottom dialog is shown in the child fragment manager with no
                    // tag. It is built from the parent type and the source.
                    AddActivityBottomDialog
                        .newInstance(
                            ActivityParentType.fromCrmObjectType(args.type),
                            args.source
                        )
                        .show(childFragmentManager, null)
                }
            }
        }
    }

    /**
     * Only a Salesforce case is limited to logging calls. A case from another source, or a lead or
     * opportunity from Salesforce, gets the full dialog.
     */
    private fun canAddOnlyCall(): Boolean {
        return args.type == CrmObjectType.CASE
            && args.source == IntegrationSource.SALESFORCE
    }

    /**
     * Holds the object type, id and source from the arguments and builds each tab fresh by
     * position. Only the recent-activity tab receives the source.
     */
    private class ViewPagerAdapter(
        private val crmObjectType: CrmObjectType,
        private val id: String,
        private val source: IntegrationSource,
        fragment: Fragment,
    ) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = TABS_COUNT

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> GeneralInfoFragment.newInstance(crmObjectType, id)
                1 -> RecentActivityFragment.newInstance(crmObjectType, id, source)
                else -> throw IllegalArgumentException("No fragment for position $position")
            }
        }
    }

    companion object {
        /**
         * Used as both the pager's item count and its offscreen page limit.
         */
        private const val TABS_COUNT = 2
    }
}
