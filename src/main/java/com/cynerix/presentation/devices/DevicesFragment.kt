/*
 * Shows the device list and drives deactivation through confirmation dialogs. The view model's
 * devices feed the adapter, its error events go to handleError, and its deactivate events open
 * either a deactivate-all dialog or a single-device dialog. A positive answer comes back through
 * onDialogButtonClick, is matched by dialog tag, and calls the matching view model action.
 * Observers are registered in onCreate against the fragment itself, so the adapter exists before
 * any view and is reattached to each new view.
 */
package com.cynerix.presentation.devices

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.cynerix.R
import com.cynerix.databinding.FragmentDevicesBinding
import com.cynerix.presentation.common.EventObserver
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.dialog.ButtonType
import com.cynerix.presentation.common.dialog.showDialog
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.devices.DevicesViewModel.DeactivateEvent
import com.cynerix.presentation.sidepandel.setupSidePanelLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

class DevicesFragment : BaseFragment(R.layout.fragment_devices) {

    private lateinit var adapter: DevicesAdapter

    private val binding by viewBinding(FragmentDevicesBinding::bind)
    private val viewModel: DevicesViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created once per fragment rather than per view, so its Long id mapping persists when the
        // view is recreated.
        adapter = DevicesAdapter(viewModel, layoutInflater)

        viewModel.error.observe(this, EventObserver { error ->
            handleError(error, true)
        })

        viewModel.devices.observe(this) {
            adapter.updateDevices(it)
        }

        viewModel.deactivateEvent.observe(this, EventObserver { event ->
            handleDeactivateEvent(event)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSidePanelLayout(binding.toolbar)

        binding.viewModel = viewModel
        // Lets the layout's data bindings follow the view's lifecycle rather than the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.recycler.adapter = adapter
    }

    override fun onDialogButtonClick(buttonType: ButtonType, dialogTag: String, extras: Bundle) {
        if (dialogTag == TAG_DEACTIVATE_DEVICE_DIALOG && buttonType == ButtonType.POSITIVE) {
            // A missing id falls back to an empty string, which is still passed on.
            val deviceId = extras.getString(DEACTIVATE_DEVICE_ID) ?: ""
            viewModel.confirmDeactivateDevice(deviceId)
        } else if (dialogTag == TAG_DEACTIVATE_ALL_DIALOG && buttonType == ButtonType.POSITIVE) {
            viewModel.deactivateAllDevices()
        } else if (dialogTag == TAG_NO_NETWORK_WITH_RETRY_DIALOG && buttonType == ButtonType.POSITIVE) {
            viewModel.retryFailedAction()
        } else {
            // Any other tag or button, including negative answers on these dialogs, goes to the
            // base handling.
            super.onDialogButtonClick(buttonType, dialogTag, extras)
        }
    }

    private fun handleDeactivateEvent(eventType: DeactivateEvent) {
        // All is compared by equality, while ParticularDevice is matched by type because it
        // carries the device; any other event is ignored.
        if (eventType == DeactivateEvent.All) {
            handleDeactivateAllEvent()
        } else if (eventType is DeactivateEvent.ParticularDevice) {
            handleDeviceDeactivationEvent(eventType.device)
        }
    }

    private fun handleDeactivateAllEvent() {
        showDialog(
            title = getString(R.string.devices_deactivate_all_dialog_title),
            message = getString(R.string.devices_deactivate_all_dialog_message),
            cancelable = true,
            positiveButtonText = getString(R.string.devices_deactivate),
            negativeButtonText = getString(R.string.text_cancel),
            tag = TAG_DEACTIVATE_ALL_DIALOG
        )
    }

    private fun handleDeviceDeactivationEvent(device: DeviceItem) {
        // The current device gets its own message text, and both messages are formatted with the
        // device name.
        val messageRes = if (device.current) {
            R.string.devices_deactivate_dl_message_current
        } else {
            R.string.devices_deactivate_dl_message
        }
        showDialog(
            title = getString(R.string.devices_deactivate_dl_title),
            message = getString(messageRes, device.name),
            cancelable = true,
            positiveButtonText = getString(R.string.devices_deactivate),
            negativeButtonText = getString(R.string.text_cancel),
            tag = TAG_DEACTIVATE_DEVICE_DIALOG,
            params = bundleOf(DEACTIVATE_DEVICE_ID to device.id)
        )
    }

    companion object {
        /**
         * These tags must stay distinct, because onDialogButtonClick routes answers only by tag.
         */
        private const val TAG_DEACTIVATE_DEVICE_DIALOG = "deactivate device"
        private const val TAG_DEACTIVATE_ALL_DIALOG = "deactivate all"

        private const val DEACTIVATE_DEVICE_ID = "deactivate device id"
    }
}
