package com.cynerix.presentation.main

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import com.cynerix.presentation.common.ContactsSyncViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Gets the ContactsSyncViewModel instance for the activity.
 *
 * @param qualifier Koin qualifier
 * @param state Bundle
 * @param owner ViewModelOwner
 * @param parameters Add parameters to the injected instance
 */
class MainActivityContactsSyncViewModel(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val state: (() -> Bundle)?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> DefinitionParameters)?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // Goes through the owner's store, so repeated calls get the same ContactsSyncViewModel
        // while the activity lives. Parameters apply only when it is first created.
        return  activity.getKoin().getViewModel(qualifier, state, owner, ContactsSyncViewModel::class, parameters)
    }
}
