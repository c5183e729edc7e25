/*
 * Drives a permission onboarding screen that moves from an intro view to a list of permissions,
 * with the ViewModel's LiveData deciding which one is shown. It feeds the list, the submit
 * button's enabled flag and one-off events into the views. Tapping a list item checks that
 * permission through PermissionHandler and either asks for it or, if it was permanently denied,
 * offers a dialog that opens the app's system settings. On resume and after any permission answer,
 * every listed permission is checked again without asking, so grants made elsewhere reach the
 * ViewModel. The handler is attached when the view is created and detached when it is destroyed,
 * and all checks run between those two points.
 */
package com.cynerix.presentation.permissions

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.cynerix.R
import com.cynerix.databinding.FragmentPermissionsBinding
import com.cynerix.presentation.common.EventObserver
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.dialog.ButtonType
import com.cynerix.presentation.common.dialog.showDialog
import com.cynerix.presentation.common.permission.PermissionHandler
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PermissionsFragment : BaseFragment(R.layout.fragment_permissions) {
    companion object {
        /**
         * Tag that marks the settings dialog, so onDialogButtonClick can recognise its button
         * presses.
         */
        private const val TAG_START_SETTINGS = "permission_fragment_start_settings"

        /**
         * Bundle key that carries the permission's request code through the dialog to the click
         * handler.
         */
        private const val EXTRA_REQUEST_CODE = "request_code"
    }

    private val binding by viewBinding(FragmentPermissionsBinding::bind)

    private val viewModel: PermissionsViewModel by viewModel()

    private val adapter = GroupAdapter<GroupieViewHolder>()

    private val permissionHandler: PermissionHandler by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attached before setupUI and onResume can start any check, and paired with detach in
        // onDestroyView.
        permissionHandler.attach(this)

        setupUI()

        observeViewModel()

        // Tied to viewLifecycleOwner, so the callback is removed together with the view; back
        // press closes the whole activity instead of popping this screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            // on user back pressed, finish the activity
            override fun handleOnBackPressed() = requireActivity().finish()
        })
    }

    override fun onResume() {
        super.onResume()

        // if permissions were already granted (user went to settings and granted all or part of them)
        // then update the items "isGranted" status and notify adapter accordingly
        checkAllPermissions()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // after a permission request was asked and answered, then
        // re-check all permissions
        checkAllPermissions()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        permissionHandler.detach()
    }

    override fun allowsLandscapeMode(): Boolean {
        return false
    }

    override fun onDialogButtonClick(buttonType: ButtonType, dialogTag: String, extras: Bundle) {
        // Only the positive button of the settings dialog is handled here; every other tag or
        // button falls through to the base class.
        if (dialogTag == TAG_START_SETTINGS && buttonType == ButtonType.POSITIVE) {
            // user confirmed so go to app's system settings
            startAppSettings(extras.getInt(EXTRA_REQUEST_CODE))
        } else {
            super.onDialogButtonClick(buttonType, dialogTag, extras)
        }
    }

    private fun setupUI() {
        binding.permissionsIntroFragmentRvPermissions.adapter = adapter

        adapter.setOnItemClickListener { item, _ ->
            if (item is PermissionListItem) {
                // fromClick is true only on this path, so the settings dialog can appear only
                // after the user taps an item.
                checkPermission(item.permission, shouldRequest = true, fromClick = true)
            }
        }

        binding.permissionsIntroFragmentBtnSubmit.setOnClickListener {
            viewModel.submit()
        }
    }

    /**
     * Subscribes to all relevant fields of the ViewModel.
     */
    private fun observeViewModel() = viewModel.run {
        permissionsFragmentEvents.observe(viewLifecycleOwner, EventObserver { handleEvent(it) })

        state.observe(viewLifecycleOwner) { handleState(it) }

        // Each emission rebuilds the whole item list, and updateAsync diffs it against the items
        // already shown.
        permissions.observe(viewLifecycleOwner) { permissionsList ->
            // Map to its respective list item
            val items = permissionsList.map { PermissionListItem(it) }

            adapter.updateAsync(items)
        }

        submitEnabled.observe(viewLifecycleOwner) {
            binding.permissionsIntroFragmentBtnSubmit.isEnabled = it
        }
    }

    private fun handleEvent(event: PermissionFragmentEvent) {
        when(event) {
            PermissionFragmentEvent.REQUEST_PERMISSIONS -> {
                // A null or empty list sends no request. Each item's permissionsToAsk arrays are
                // merged into one request, so items with two and one entries give three permission
                // strings under code 0. The answer comes back through onRequestPermissionsResult.
                viewModel.permissions.value?.let { permissions ->
                    if (permissions.isNotEmpty()) {
                        val permsToRequest = permissions
                            .map { it.permission }
                            .map { it.permissionsToAsk.asList() }
                            .flatten()
                            .toTypedArray()

                        requestPermissions(permsToRequest, 0)
                    }
                }
            }
            PermissionFragmentEvent.FINISH -> findNavController().popBackStack()
        }

    }

    private fun handleState(state: PermissionFragmentState) {
        binding.run {
            // INTRO shows only the description, while LIST shows the list and its title; the
            // button label follows the same state.
            permissionsIntroFragmentDescription
                .isVisible = state == PermissionFragmentState.INTRO

            permissionsIntroFragmentRvPermissions
                .isVisible = state == PermissionFragmentState.LIST

            permissionsFragmentListTitle
                .isVisible = state == PermissionFragmentState.LIST

            permissionsIntroFragmentBtnSubmit
                .setText(if (state == PermissionFragmentState.LIST) {
                    R.string.text_continue
                } else {
                    R.string.text_get_started
                })
        }
    }

    private fun checkAllPermissions() {
        // With shouldRequest false, only granted permissions have an effect (they are reported to
        // the ViewModel), and no prompt or dialog is shown.
        viewModel.permissions.value?.forEach { checkPermission(it, shouldRequest = false, fromClick = false) }
    }

    private fun checkPermission(
        permissionData: PermissionItemData, shouldRequest: Boolean, fromClick: Boolean
    ) {
        // A rationale-needed or denied result triggers a new request only for clicks. A permanent
        // denial shows the dialog only when both flags are true, and the bundled request code
        // later goes to startAppSettings.
        permissionHandler.checkPermissionStatus(
            permission = permissionData.permission,
            onGranted = viewModel::permissionGranted,
            onRationaleNeeded = { perm -> if (shouldRequest) permissionHandler.requestPermission(perm) },
            onDenied = { perm -> if (shouldRequest) permissionHandler.requestPermission(perm) },
            onDeniedPermanently = { if (shouldRequest && fromClick) {
                showDialog(
                    title = getString(R.string.fragment_permissions_title_start_settings_dialog),
                    message = getString(R.string.fragment_permissions_message_start_settings_dialog),
                    cancelable = true,
                    positiveButtonText = getString(R.string.fragment_permissions_text_go_to_settings),
                    negativeButtonText = getString(R.string.text_cancel),
                    tag = TAG_START_SETTINGS,
                    params = bundleOf(EXTRA_REQUEST_CODE to permissionData.permission.requestCode)
                )
            } }
        )
    }
}
