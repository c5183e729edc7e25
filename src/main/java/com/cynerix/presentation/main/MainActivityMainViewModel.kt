package com.cynerix.presentation.main

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Gets the MainViewModel instance for the activity.
 *
 * @param qualifier Koin qualifier
 * @param state Bundle
 * @param owner ViewModelOwner
 * @param parameters Add parameters to the injected instance
 */
class MainActivityMainViewModel(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val state: (() -> Bundle)?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> DefinitionParameters)?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // If MainViewModel is already in the owner's store, that instance is returned. The
        // qualifier and parameters matter only when the first instance is created in that store.
        return  activity.getKoin().getViewModel(qualifier, state, owner, MainViewModel::class, parameters)
    }
}
