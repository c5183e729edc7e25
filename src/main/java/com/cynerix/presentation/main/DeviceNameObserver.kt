/*
 * Shows each observed device name in the navigation view, and shows null as empty text.
 */
package com.cynerix.presentation.main

import androidx.lifecycle.Observer

import com.cynerix.databinding.ActivityMainBinding

internal class DeviceNameObserver(private val binding: ActivityMainBinding) : Observer<String?> {

    override fun onChanged(value: String?) {
        binding.navView.deviceName = value.orEmpty()
    }
}
