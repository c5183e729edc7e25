package com.cynerix.presentation.main

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import com.cynerix.presentation.update.UpdateViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Gets the UpdateViewModel instance for the activity.
 *
 * @param qualifier Koin qualifier
 * @param state Bundle
 * @param owner ViewModelOwner
 * @param parameters Add parameters to the injected instance
 */
class MainActivityUpdateViewModel(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val state: (() -> Bundle)?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> DefinitionParameters)?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // UpdateViewModel is created only if the owner's store has none yet. Later calls return
        // the stored instance and ignore changed parameters, qualifier or state.
        return  activity.getKoin().getViewModel(qualifier, state, owner, UpdateViewModel::class, parameters)
    }
}
