package com.cynerix.presentation.main

import androidx.activity.ComponentActivity
import org.koin.androidx.viewmodel.ViewModelOwner

/**
 * View model owner
 *
 * @param activity used as both the view model store owner and the saved state registry owner
 * @return ViewModelOwner
 */
class MainActivityViewModelOwner1(private val activity: ComponentActivity) :
    () -> ViewModelOwner {

    override fun invoke(): ViewModelOwner {
        // Ties the view model to this activity's store, so it survives configuration changes but
        // not finishing.
        return ViewModelOwner.from(activity, activity)
    }
}
