package com.cynerix.presentation.main

import androidx.activity.ComponentActivity
import org.koin.androidx.viewmodel.ViewModelOwner

/**
 * View model owner
 *
 * @param activity used as both the view model store owner and the saved state registry owner
 * @return ViewModelOwner
 */
class MainActivityViewModelOwner5(private val activity: ComponentActivity) :
    () -> ViewModelOwner {

    override fun invoke(): ViewModelOwner {
        // The same activity backs both owners, so saved state and view models share one lifetime.
        return ViewModelOwner.from(activity, activity)
    }
}
