/*
 * Copies each app mode it observes, null included, onto the main screen's navigation view through
 * the activity binding.
 */
package com.cynerix.presentation.main

import androidx.lifecycle.Observer

import com.cynerix.databinding.ActivityMainBinding
import com.cynerix.domain.onetalk.AppMode

internal class AppModeObserver(private val binding: ActivityMainBinding) : Observer<AppMode?> {

    override fun onChanged(value: AppMode?) {
        binding.navView.appMode = value
    }
}
