package com.cynerix.presentation.main

import androidx.activity.ComponentActivity
import org.koin.androidx.viewmodel.ViewModelOwner

/**
 * View model owner
 *
 * @param activity used as both the view model store owner and the saved state registry owner
 * @return ViewModelOwner
 */
class MainActivityViewModelOwner3(private val activity: ComponentActivity) :
    () -> ViewModelOwner {

    override fun invoke(): ViewModelOwner {
        // Scopes the view model to this activity's store, so it lasts until the activity finishes.
        return ViewModelOwner.from(activity, activity)
    }
}
