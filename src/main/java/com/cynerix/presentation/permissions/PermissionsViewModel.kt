/*
 * Drives the permissions screen. At creation it builds one row per base app permission with its
 * current grant state, and starts in INTRO. The first submit switches to LIST and emits
 * REQUEST_PERMISSIONS. Each grant the fragment reports through permissionGranted marks its row,
 * and in LIST the submit button is enabled only once every row is granted. A submit in LIST emits
 * FINISH.
 */
package com.cynerix.presentation.permissions

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cynerix.R
import com.cynerix.presentation.common.Event
import com.cynerix.presentation.common.EventLiveData
import com.cynerix.presentation.common.base.BaseViewModel
import com.cynerix.presentation.common.permission.AppPermission
import com.cynerix.presentation.common.util.hasPermissions

class PermissionsViewModel(
    private val appContext: Application
) : BaseViewModel(tag = "PermissionsViewModel") {

    private val _permissionsFragmentEvents = EventLiveData<PermissionFragmentEvent>()
    val permissionsFragmentEvents: LiveData<Event<PermissionFragmentEvent>>
        get() = _permissionsFragmentEvents

    private val _state = MutableLiveData<PermissionFragmentState>()
    val state: LiveData<PermissionFragmentState>
        get() = _state

    private val _permissions = MutableLiveData<List<PermissionItemData>>()
    val permissions: LiveData<List<PermissionItemData>>
        get() = _permissions

    private val _submitEnabled = MutableLiveData<Boolean>(true)
    val submitEnabled: LiveData<Boolean>
        get() = _submitEnabled

    init {
        // The list is filled at construction, so it exists before any observer attaches.
        // submitEnabled starts true, which matches INTRO.
        initPermissionsList()
        _state.value = PermissionFragmentState.INTRO
    }

    fun submit() {
        // Any state other than INTRO emits FINISH; this method does not look at submitEnabled
        // itself.
        if (_state.value == PermissionFragmentState.INTRO) {
            _state.value = PermissionFragmentState.LIST
            _permissionsFragmentEvents.eventValue = PermissionFragmentEvent.REQUEST_PERMISSIONS
            // The button is recomputed for LIST. For example, with two rows of which one is
            // already granted, it stays disabled until the other grant is reported.
            invalidateSubmitButton()
        } else {
            _permissionsFragmentEvents.eventValue = PermissionFragmentEvent.FINISH
        }
    }

    fun permissionGranted(permission: AppPermission) {
        // The method returns with no change while the list is null. Rows are matched by
        // AppPermission equality, and grants are only ever set here, never cleared.
        val currentPermissions = permissions.value ?: return
        _permissions.value = currentPermissions.map {
            if (it.permission == permission) {
                it.copy(isGranted = true)
            } else {
                it
            }
        }
        invalidateSubmitButton()
    }

    private fun initPermissionsList() {
        // Grant state is read from the context once, at creation; later changes show only through
        // permissionGranted.
        _permissions.value = AppPermission.Companion.baseAppPermissions.map {
            PermissionItemData(
                permission = it,
                isGranted = appContext.hasPermissions(it),
                title = getPermissionTitle(it),
                description = getPermissionDescription(it)
            )
        }
    }

    @StringRes
    private fun getPermissionTitle(appPermission: AppPermission): Int {
        // Only ReadCallLogs and ReadPhoneState are mapped. Any other entry in baseAppPermissions
        // makes construction throw IllegalArgumentException, and the same holds for descriptions.
        return when (appPermission) {
            is AppPermission.ReadCallLogs -> {
                R.string.fragment_permissions_call_logs_title
            }
            is AppPermission.ReadPhoneState -> {
                R.string.fragment_permissions_phone_state_title
            }
            else -> throw IllegalArgumentException(
                "Not implemented for permission: ${appPermission.groupName}"
            )
        }
    }

    @StringRes
    private fun getPermissionDescription(appPermission: AppPermission): Int {
        return when (appPermission) {
            is AppPermission.ReadCallLogs -> {
                R.string.fragment_permissions_call_logs_description
            }
            is AppPermission.ReadPhoneState -> {
                R.string.fragment_permissions_phone_state_description
            }
            else -> throw IllegalArgumentException(
                "Not implemented for permission: ${appPermission.groupName}"
            )
        }
    }

    private fun invalidateSubmitButton() {
        // In INTRO the button is always enabled. In LIST it is enabled only when every row is
        // granted, and disabled when the list is null. An empty list counts as all granted,
        // because all() on an empty list is true.
        _submitEnabled.value = if (_state.value == PermissionFragmentState.INTRO) {
            true
        } else {
            permissions.value?.all { it.isGranted } ?: false
        }
    }
}
